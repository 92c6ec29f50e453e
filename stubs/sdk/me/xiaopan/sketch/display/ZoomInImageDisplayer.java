/*
 * Stand-in for Sketch (me.xiaopan.sketch): shows a loaded picture growing from half size.
 */
package me.xiaopan.sketch.display;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ZoomInImageDisplayer implements ImageDisplayer {

    private final int duration;

    public ZoomInImageDisplayer() {
        this(400);
    }

    public ZoomInImageDisplayer(int duration) {
        this.duration = duration;
    }

    @Override
    public void display(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setScaleX(0.5f);
        imageView.setScaleY(0.5f);
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
    }
}
