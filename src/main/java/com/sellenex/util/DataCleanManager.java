/*
 * Measures and empties the app's internal cache folder, and its external cache folder only while
 * external storage is mounted. getFolderSize sums sizes recursively and getFormatSize turns the
 * total into text. Clearing walks each tree with deleteDir, removing children before their folders
 * because a folder must be empty before it can be deleted.
 */
package com.sellenex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, which getFolderSize counts as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what dir holds (dir itself stays). */
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    File f = new File(dir, child);
                    if (f.isDirectory()) {
                        deleteDir(f);
                    }
                    // Runs after the recursive call so a subfolder is already empty when it is
                    // deleted; the first child that fails to delete stops the loop and leaves the
                    // remaining children in place.
                    if (!f.delete()) {
                        return false;
                    }
                }
            }
            return true;
        }
        // Reached only when a plain file, not a folder, is passed in directly.
        return dir.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** "0K", "12.5KB", "3.21MB", "1.05GB", "2.00TB". */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Any size under 1024 bytes, 0 included, reads as "0K".
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Example: 1536 bytes gives 1.5 KB, which is below 1024 KB, so the result is "1.50KB";
            // two decimals are always kept.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
