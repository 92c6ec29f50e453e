package com.sellenex.adapter;

/**
 * A name in the sorted phone book, with the section letter it is filed under ("A"-"Z" or "#").
 */
public class TongxunluBean {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
