/*
 * Holds one coupon record as plain strings: identifiers, type, used and expired flags, claim time,
 * name, face value, minimum spend and deadline, with a getter and setter per field and a toString
 * for logging.
 */
package com.sellenex.bean.DBbean;

public class Coupon {

	/**
	 * Fields have package access, so code in com.sellenex.bean.DBbean can read and write them
	 * directly without going through the accessors.
	 */
	String mymcoupon_id; //我的优惠券id

	String coupon_type; // 0现金券

	String mcoupon_id; // 优惠券id

	/**
	 * Flags are kept as strings, so compare them with equals against their text values rather than
	 * treating them as numbers or booleans.
	 */
	String is_used; // 0 未使用 1已使用

	String collar_time; // 领取时间
	
	String coupon_name; // 优惠券名称
	
	/**
	 * Amounts are text too; parse coupon_amount and min_user_limit before any arithmetic or
	 * comparison, since plain string order puts "10" before "9".
	 */
	String coupon_amount; // 优惠券面额

	String min_user_limit;  //生效金额 

	String deadline; // 有效时间

	String is_expires; // 是否过期

	public String getMymcoupon_id() {
		return mymcoupon_id;
	}

	public void setMymcoupon_id(String mymcoupon_id) {
		this.mymcoupon_id = mymcoupon_id;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getMcoupon_id() {
		return mcoupon_id;
	}

	public void setMcoupon_id(String mcoupon_id) {
		this.mcoupon_id = mcoupon_id;
	}

	public String getIs_used() {
		return is_used;
	}

	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}

	public String getCollar_time() {
		return collar_time;
	}

	public void setCollar_time(String collar_time) {
		this.collar_time = collar_time;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_amount() {
		return coupon_amount;
	}

	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}

	public String getMin_user_limit() {
		return min_user_limit;
	}

	public void setMin_user_limit(String min_user_limit) {
		this.min_user_limit = min_user_limit;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getIs_expires() {
		return is_expires;
	}

	public void setIs_expires(String is_expires) {
		this.is_expires = is_expires;
	}

	@Override
	public String toString() {
		// The printed label is MyCoupons, not the class name, so search log output by that prefix.
		return "MyCoupons [mymcoupon_id=" + mymcoupon_id + ", coupon_type=" + coupon_type + ", mcoupon_id="
				+ mcoupon_id + ", is_used=" + is_used + ", collar_time=" + collar_time + ", coupon_name=" + coupon_name
				+ ", coupon_amount=" + coupon_amount + ", min_user_limit=" + min_user_limit + ", deadline=" + deadline
				+ ", is_expires=" + is_expires + "]";
	}

}
