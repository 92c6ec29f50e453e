// Stand-in for the Umeng social share SDK (com.umeng.socialize): its context helper; the package name is the running app's.
package com.umeng.socialize.utils;

import android.app.Application;

public class ContextUtil {
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getPackageName();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
