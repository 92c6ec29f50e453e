/*
 * Sets up a disk cache folder, named by the caller, inside the app's cache directory and creates
 * it when the cache object is built if it is absent; the params object only computes the path.
 */
package com.jalrito.cache;

import android.content.Context;

import java.io.File;

/**
 * 功能描述：文件缓存，缓存文件放在应用缓存目录下以名称区分的子目录中。
 */
public class AbFileCacheUtils {

    private final TACacheParams mCacheParams;

    /**
     * 用给定参数创建文件缓存，缓存目录不存在时创建。
     */
    public AbFileCacheUtils(TACacheParams cacheParams) {
        this.mCacheParams = cacheParams;
        File dir = cacheParams.diskCacheDir;
        // mkdirs also creates any missing parent folders.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 文件缓存参数
     */
    public static class TACacheParams {

        public File diskCacheDir;

        /**
         * @param context    上下文
         * @param uniqueName 缓存子目录名
         */
        public TACacheParams(Context context, String uniqueName) {
            // e.g. uniqueName "img" gives the folder img inside the app's cache directory.
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }
    }
}
