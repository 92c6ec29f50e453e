/*
 * Plain data holder pairing a registration phone number with a saved token. Both are public
 * Strings with matching accessors, and toString prints both, showing null for an unset field.
 */
package com.sellenex.meilin.JSON;

public class phoneRegsiter {
	public String mobile_phone;// 注册手机
	public String save_token;// 保存token

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getSave_token() {
		return save_token;
	}

	public void setSave_token(String save_token) {
		this.save_token = save_token;
	}

	@Override
	public String toString() {
		return "phoneRegsiter [mobile_phone=" + mobile_phone + ", save_token=" + save_token + "]";
	}
}
