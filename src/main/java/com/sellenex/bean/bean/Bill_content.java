/*
 * Holds one bill line as five strings (item name, date, fee, expiry date and expired flag) and
 * implements Serializable so it can be passed through Java serialization.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

public class Bill_content implements Serializable{
	String cost_name;
	String cost_data;
	/**
	 * The fee is a string; parse it before adding lines together or comparing amounts.
	 */
	String cost_fee;
	String expire_data;
	/**
	 * Like every other field here this is a String, which keeps the whole object serializable
	 * without any extra handling.
	 */
	String is_expire;

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	public String getCost_data() {
		return cost_data;
	}

	public void setCost_data(String cost_data) {
		this.cost_data = cost_data;
	}

	public String getCost_fee() {
		return cost_fee;
	}

	public void setCost_fee(String cost_fee) {
		this.cost_fee = cost_fee;
	}

	public String getExpire_data() {
		return expire_data;
	}

	public void setExpire_data(String expire_data) {
		this.expire_data = expire_data;
	}

	public String getIs_expire() {
		return is_expire;
	}

	public void setIs_expire(String is_expire) {
		this.is_expire = is_expire;
	}

	@Override
	public String toString() {
		return "bill_content [cost_name=" + cost_name + ", cost_data=" + cost_data + ", cost_fee=" + cost_fee
				+ ", expire_data=" + expire_data + ", is_expire=" + is_expire + "]";
	}

}
