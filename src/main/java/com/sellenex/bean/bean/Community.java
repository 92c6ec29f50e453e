/*
 * Stores the user's community and room records in a local ORMLite table named Community: city,
 * community, room and address, default and real-name flags, verification type, property and agent
 * ids, payment channel flags, fee rate, building and unit. Every field is a nullable String apart
 * from the generated integer id, and every flag is kept as text. The class has only accessors and
 * holds no logic of its own.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 小区
 */
@DatabaseTable(tableName = "Community")
public class Community {
	/**
	 * Filled in by the database on insert; a new object has id 0 until then.
	 */
	@DatabaseField(generatedId = true)
	int id;

	/**
	 * No columnName is given, so ORMLite names each column after the Java field; renaming a field
	 * here changes the column it maps to in an existing table.
	 */
	@DatabaseField(canBeNull = true)
	String city_id; // 用户所属城市

	@DatabaseField(canBeNull = true)
	String city_name; // 用户所属城市

	@DatabaseField(canBeNull = true)
	String community_id; // 用户所属小区

	@DatabaseField(canBeNull = true)
	String community_name; // 用户小区名字

	@DatabaseField(canBeNull = true)
	String room_id; // 默认地址id p_user_room

	@DatabaseField(canBeNull = true)
	String room_address; // 默认地址 栋数 单元 楼层 房间号

	/**
	 * Flag values are strings such as "1" and "0"; compare with "1".equals(value) so a null column
	 * gives false instead of a NullPointerException.
	 */
	@DatabaseField(canBeNull = true)
	String is_default; // / 1是默认的小区地址 0不是

	@DatabaseField(canBeNull = true)
	String is_real; // / 用户是否实名 1是0否

	@DatabaseField(canBeNull = true)
	String verify_type; // 1水卡，2人工

	@DatabaseField(canBeNull = true)
	String mycommunity_id; // 我的小区id p_mycommunity

	/**
	 * property_id and the other id fields are plain text keys, and nothing in this class checks
	 * that they refer to existing records.
	 */
	@DatabaseField(canBeNull = true)
	String property_id; // 物业ID

	@DatabaseField(canBeNull = true)
	String is_pay;

	@DatabaseField(canBeNull = true)
	String is_true;

	@DatabaseField(canBeNull = true)
	String property_full_name;
	/**
	 * 支付宝
	 */
	@DatabaseField(canBeNull = true)
	String alipay;
	/**
	 * 微信
	 */
	@DatabaseField(canBeNull = true)
	String wxpay;
	/**
	 * 银联
	 */
	@DatabaseField(canBeNull = true)
	String unionpay;
	/**
	 * 云闪付
	 */
	@DatabaseField(canBeNull = true)
	String longpay;
	/**
	 * 代理ID
	 */
	@DatabaseField(canBeNull = true)
	String agent_id;
	/**
	 * 手续费率
	 */
	@DatabaseField(canBeNull = true)
	String counter_fee_rate;

	/**
	 * 楼栋id
	 */
	@DatabaseField(canBeNull = true)
	String building_id;

	/**
	 * 单元号
	 */

	@DatabaseField(canBeNull = true)
	String unit_number;

	public String getUnit_number() {
		return unit_number;
	}

	/**
	 * Setters store the value as given with no trimming or validation; an empty string and null
	 * are both kept as they are.
	 */
	public void setUnit_number(String unit_number) {
		this.unit_number = unit_number;
	}

	public String getBuilding_id() {
		return building_id;
	}

	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}

	public String getCounter_fee_rate() {
		return counter_fee_rate;
	}

	/**
	 * The fee rate is stored as text; parse it, for example with new BigDecimal(rate), before
	 * applying it to an amount: a rate of "0.006" on 100.00 gives 0.60, which double arithmetic
	 * may round inexactly.
	 */
	public void setCounter_fee_rate(String counter_fee_rate) {
		this.counter_fee_rate = counter_fee_rate;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getWxpay() {
		return wxpay;
	}

	public void setWxpay(String wxpay) {
		this.wxpay = wxpay;
	}

	public String getUnionpay() {
		return unionpay;
	}

	public void setUnionpay(String unionpay) {
		this.unionpay = unionpay;
	}

	public String getLongpay() {
		return longpay;
	}

	public void setLongpay(String longpay) {
		this.longpay = longpay;
	}

	public String getIs_true() {
		return is_true;
	}

	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getProperty_full_name() {
		return property_full_name;
	}

	public void setProperty_full_name(String property_full_name) {
		this.property_full_name = property_full_name;
	}

	public String getMycommunity_id() {
		return mycommunity_id;
	}

	public void setMycommunity_id(String mycommunity_id) {
		this.mycommunity_id = mycommunity_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getRoom_address() {
		return room_address;
	}

	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getIs_real() {
		return is_real;
	}

	public void setIs_real(String is_real) {
		this.is_real = is_real;
	}

	public String getVerify_type() {
		return verify_type;
	}

	public void setVerify_type(String verify_type) {
		this.verify_type = verify_type;
	}

}
