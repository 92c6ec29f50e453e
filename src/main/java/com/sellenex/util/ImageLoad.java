/*
 * Loads network pictures into views through Glide from one shared instance; a missing view or a
 * null or empty URL is ignored.
 */
package com.sellenex.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sellenex.my.view.SimpleDraweeView;

/**
 * Shows network pictures in picture views.
 */
public class ImageLoad {

    private static ImageLoad imageLoad;

    public static synchronized ImageLoad getImageLoader() {
        if (imageLoad == null) {
            imageLoad = new ImageLoad();
        }
        return imageLoad;
    }

    public void showImageView(SimpleDraweeView view, String url, Context context) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Glide ties the request to the given context's lifecycle.
        Glide.with(context).load(url).into(view);
    }
}
