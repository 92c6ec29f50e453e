/*
 * An ImageView that loads a remote or local image path through the shared BitmapUtils and display
 * settings held by SingleInstanceUtils.
 */
package com.sellenex.alnera.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.alnera.httptools.SingleInstanceUtils;

public class LoadNetImageView extends ImageView {

    public LoadNetImageView(Context context) {
        super(context);
    }

    public LoadNetImageView(Context context, AttributeSet attributeSet) {


        super(context, attributeSet);
    }

    public LoadNetImageView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    public void setImageUrl(Context context, String path) {
        BitmapUtils bitmapUtils = SingleInstanceUtils.getBitmapUtilsInstance();
        // display loads the image asynchronously into this view using the shared display config,
        // so every instance shares the same settings.
        bitmapUtils.display(LoadNetImageView.this, path, SingleInstanceUtils.getBitmapDisplayConfigInstance());
    }

}
