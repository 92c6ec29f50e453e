/*
 * Lazily creates shared, app-wide instances of an HTTP client, a bitmap loader and a bitmap
 * display configuration. Each getter is synchronized on the class, so concurrent first calls build
 * one instance, and later calls return it.
 */
package com.alnera.httptools;

import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.sellenex.alnera.httptools.AppcationHome;

public class SingleInstanceUtils {

    private static HttpUtils_2 httpUtils = null;
    private static BitmapUtils bitmapUtils = null;
    private static BitmapDisplayConfig bitmapDisplayConfig = null;

    private SingleInstanceUtils() {
    }


    public synchronized static HttpUtils_2 getHttpUtilsInstance() {

        if (httpUtils == null) {
            httpUtils = new HttpUtils_2();
            // These settings apply only on first creation, so every caller shares them.
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configResponseTextCharset("utf-8");
        }

        return httpUtils;

    }


    public synchronized static BitmapUtils getBitmapUtilsInstance() {

        if (bitmapUtils == null) {
            // The last argument, 80 * 1024 * 1024, is 83,886,080 bytes.
            bitmapUtils = new BitmapUtils(AppcationHome.getContext(), SDCardUtils.IMAGE_DIR, 0,80 * 1024 * 1024);
            bitmapUtils.configDefaultReadTimeout(4000);
            bitmapUtils.configDiskCacheEnabled(true);
            // 1000 * 60 * 60 * 24 * 30 * 12 = 31,104,000,000 ms (360 days); the long literal keeps
            // the product from overflowing int.
            bitmapUtils.configDefaultCacheExpiry(1000L * 60 * 60 * 24 * 30 * 12);
            bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());
        }

        return bitmapUtils;

    }


    public synchronized static BitmapDisplayConfig getBitmapDisplayConfigInstance() {

        if (bitmapDisplayConfig == null) {

            bitmapDisplayConfig = new BitmapDisplayConfig();
            // RGB_565 stores two bytes per pixel and no alpha; the maximum bitmap size is the
            // screen size.
            bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(AppcationHome.getContext()));

        }

        return bitmapDisplayConfig;

    }

}
