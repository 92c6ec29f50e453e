/*
 * Reads and writes typed values in the single private preferences file "config". Each getter and
 * setter opens the file anew through sp, and getters without a default return "", false or 0.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and the signed-in user's data, all in one preferences file. A null context falls
 * back to the application context.
 */
public class SharedPreUtils {

    public static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        if (context == null) {
            context = AppcationUtils.getInstance().getContext();
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        // commit writes to disk before returning, so the value is stored once the call ends; its
        // success result is dropped. The other setters work the same way.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, Context context) {
        return sp(context).getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, Context context) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).commit();
    }
}
