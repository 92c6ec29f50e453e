/*
 * Orders TongxunluBean entries by their getSortLetters value for use as a Comparator; equal
 * letters give 0, and any other pair falls back to String.compareTo order.
 */
package com.sellenex.adapter;

import java.util.Comparator;

public class TongxunluPinyin implements Comparator<TongxunluBean> {
	public int compare(TongxunluBean o1, TongxunluBean o2) {
		// 按首字母排序，"@"排在最前，"#"排在最后
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
