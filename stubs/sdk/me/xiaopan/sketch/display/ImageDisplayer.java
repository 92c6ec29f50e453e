/*
 * Stand-in for Sketch (me.xiaopan.sketch): how a loaded picture is put on screen.
 */
package me.xiaopan.sketch.display;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageDisplayer {
    void display(ImageView imageView, Drawable drawable);
}
