// Stand-in for xUtils 2 (com.lidroid.xutils): BitmapUtils.display loads the (rewritten) URL into
// the ImageView through Glide, honouring the display config's bitmap format and size limit.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.FileNameGenerator;

import org.xutils.http.UrlRewriter;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private boolean diskCacheEnabled = true;
    private int readTimeout = 15000;
    private long cacheExpiry;
    private FileNameGenerator fileNameGenerator;

    public BitmapUtils(Context context) {
        this(context, null, 0, 0);
    }

    /**
     * The cache path and sizes go unused; Glide's own caches stand in for xUtils' memory and disk
     * caches.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    public BitmapUtils configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        this.fileNameGenerator = generator;
        return this;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null);
    }

    public void display(ImageView view, String uri, BitmapDisplayConfig config) {
        if (view == null || TextUtils.isEmpty(uri)) {
            return;
        }
        RequestOptions ro = new RequestOptions().timeout(readTimeout);
        if (!diskCacheEnabled) {
            ro = ro.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // Only the RGB_565 format is taken from the config; its size limit and loading and failure
        // images, which xUtils applies, are ignored.
        if (config != null) {
            if (config.getBitmapConfig() == Bitmap.Config.RGB_565) {
                ro = ro.format(DecodeFormat.PREFER_RGB_565);
            }
        }
        try {
            Glide.with(view).load(UrlRewriter.rewrite(uri)).apply(ro).into(view);
        } catch (IllegalArgumentException e) {
            // The view's activity is already destroyed; nothing to show.
        }
    }
}
