package com.sellenex.adapter;

import android.content.Context;

import com.sellenex.activity.DetailShequhuodongActivity;

import item.PinglunItem;

import java.util.List;

/**
 * Comments under a community activity: the rows of DetailTalkAdapter, with answers posted through
 * the activity screen's pinglun(text, comment id).
 */
public class DetailTalk2Adapter extends DetailTalkAdapter {
	private DetailShequhuodongActivity activity;

	public DetailTalk2Adapter(Context context, List<PinglunItem> list, DetailShequhuodongActivity activity) {
		super(context, list, null);
		this.activity = activity;
	}

	@Override
	protected void pinglun(String text, String commentId) {
		activity.pinglun(text, commentId);
	}
}
