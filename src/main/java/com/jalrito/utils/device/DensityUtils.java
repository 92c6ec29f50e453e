package com.jalrito.utils.device;

/**
 * 功能描述：dip与像素的换算。
 */
public class DensityUtils {

    /**
     * dip转像素
     *
     * @param dip     dip值
     * @param density 屏幕密度（DisplayMetrics.density）
     * @return 像素值（四舍五入）
     */
    public static int dip2pix(int dip, float density) {
        return (int) (dip * density + 0.5f);
    }
}
