/*
 * Holds one points-history entry as three strings (a description, the points added or deducted,
 * and when it happened) with accessors and a toString.
 */
package com.sellenex.bean.DBbean;

public class Integral_record {
	
	String integral_info; //积分情况
	/**
	 * The change is stored as text, so its sign and size must be parsed before entries can be
	 * summed.
	 */
	String integral_points; //扣除或增加的积分
	String post_time;  //发生时间
	
	
	public String getIntegral_info() {
		return integral_info;
	}
	public void setIntegral_info(String integral_info) {
		this.integral_info = integral_info;
	}
	public String getIntegral_points() {
		return integral_points;
	}
	public void setIntegral_points(String integral_points) {
		this.integral_points = integral_points;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	@Override
	public String toString() {
		return "Integral_record [integral_info=" + integral_info + ", integral_points=" + integral_points
				+ ", post_time=" + post_time + "]";
	}

}
