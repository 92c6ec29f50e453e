/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel): how the picker shows one picture file in a
 * cell; the app supplies it (through Glide).
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
