package com.sellenex.bean.bean.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Cached network picture load for store and category lists; the same load as
 * com.sellenex.view.LoadPicture.GlideCache.
 */
public class LoadPicture {

    private LoadPicture() {
    }

    public static void GlideCache(Context context, String url, ImageView view) {
        com.sellenex.view.LoadPicture.GlideCache(context, url, view);
    }
}
