package com.sellenex.util;

public class MathUtil {

	/**
	 * 两点间的直线距离
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static double distance(double x1, double y1, double x2, double y2) {
		// Straight-line distance. For example, (0,0) to (3,4) gives 5.
		double dx = x1 - x2;
		double dxSquare = Math.abs(dx) * Math.abs(dx);
		double dy = y1 - y2;
		return Math.sqrt(dxSquare + Math.abs(dy) * Math.abs(dy));
	}

	/**
	 * 方向
	 * 
	 * @param y
	 * @param x
	 * @return
	 */
	public static double pointTotoDegrees(double y, double x) {
		// The arguments are y first, then x. The result is in degrees from -180 to 180; y=1, x=0
		// gives 90.
		return Math.toDegrees(Math.atan2(y, x));
	}

}
