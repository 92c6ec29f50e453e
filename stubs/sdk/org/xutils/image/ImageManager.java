// Stand-in for xUtils 3 (org.xutils): x.image(); loads the (rewritten) URL into the ImageView
// through Glide with the ImageOptions applied.
package org.xutils.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import org.xutils.http.UrlRewriter;

public class ImageManager {

    public void bind(ImageView view, String url) {
        bind(view, url, ImageOptions.DEFAULT);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        if (view == null) {
            return;
        }
        if (options == null) {
            options = ImageOptions.DEFAULT;
        }
        if (options.imageScaleType != null) {
            view.setScaleType(options.imageScaleType);
        }
        if (TextUtils.isEmpty(url)) {
            if (options.failureDrawableId != 0) {
                view.setImageResource(options.failureDrawableId);
            } else if (options.loadingDrawableId != 0) {
                view.setImageResource(options.loadingDrawableId);
            }
            return;
        }
        RequestOptions ro = new RequestOptions();
        if (options.loadingDrawableId != 0) {
            ro = ro.placeholder(options.loadingDrawableId);
        }
        if (options.failureDrawableId != 0) {
            ro = ro.error(options.failureDrawableId);
        }
        if (options.config == Bitmap.Config.RGB_565) {
            ro = ro.format(DecodeFormat.PREFER_RGB_565);
        }
        if (!options.useMemCache) {
            ro = ro.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (options.ignoreGif) {
            ro = ro.dontAnimate();
        }
        if (options.width > 0 && options.height > 0) {
            ro = ro.override(options.width, options.height);
        }
        if (options.circular) {
            ro = ro.circleCrop();
        } else if (options.radius > 0) {
            ro = options.crop ? ro.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new RoundedCorners(options.radius)) : ro.transform(new RoundedCorners(options.radius));
        } else if (options.crop) {
            ro = ro.centerCrop();
        }
        try {
            // Unlike xUtils, which decodes and caches images through its own loader, this stub
            // first passes the URL through UrlRewriter.rewrite, then hands it to Glide. It
            // silently drops the IllegalArgumentException that Glide throws for a destroyed
            // activity.
            Glide.with(view).load(UrlRewriter.rewrite(url)).apply(ro).into(view);
        } catch (IllegalArgumentException e) {
            // The view's activity is already destroyed; nothing to show.
        }
    }
}
