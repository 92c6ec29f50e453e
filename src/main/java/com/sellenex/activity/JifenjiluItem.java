package com.sellenex.activity;

/**
 * One row of the points history (integral.php type=record_all): what earned or spent the points,
 * how many, and when.
 */
public class JifenjiluItem {
	private String id;
	/** Kind of entry as the server names it (e.g. sign-in, exchange). */
	private String type;
	/** Points of this entry, signed as the server sends them. */
	private String integral;
	private String info;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
