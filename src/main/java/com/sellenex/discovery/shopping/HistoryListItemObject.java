package com.sellenex.discovery.shopping;

/**
 * One row of the gift-exchange address list (GiftExchange): the address text.
 */
public class HistoryListItemObject {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
