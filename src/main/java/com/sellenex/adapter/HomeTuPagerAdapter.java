package com.sellenex.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of ready-made views: page i is view i of the list (the pages of ExpressionPagerAdapter).
 */
public class HomeTuPagerAdapter extends ExpressionPagerAdapter {

	public HomeTuPagerAdapter(List<View> views) {
		super(views);
	}
}
