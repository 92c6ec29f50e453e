/*
 * Checks whether either of two map apps is installed by looking up its package name.
 */
package com.sellenex.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which map apps are installed, for the "navigate there" choice.
 */
public class PackageManagerUtil {

    public static final String BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String GAODE_MAP = "com.autonavi.minimap";

    public static boolean haveBaiduMap() {
        return isInstalled(BAIDU_MAP);
    }

    public static boolean haveGaodeMap() {
        return isInstalled(GAODE_MAP);
    }

    public static boolean isInstalled(String packageName) {
        Context context = AppcationUtils.getInstance().getContext();
        if (context == null) {
            // Before the application holder is set there is no context, so every check reports the
            // app as not installed.
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws this when the package is absent.
            return false;
        }
    }
}
