// Stand-in for xUtils 3 (org.xutils): dp/px conversion with the display density of the running
// system.
package org.xutils.common.util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }
}
