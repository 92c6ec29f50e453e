/*
 * Shows a list of notices, each row with its title, click count and post time, and reuses rows
 * through a Holder stored in the view tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	/**
	 * The caller owns this list and it is read by position on each bind.
	 */
	List<Notice> notices;
	Context context;
	public NoticeAdapter(List<Notice> notices,Context context) {
		this.notices = notices;
		this.context=context;
	
	}
	@Override
	public int getCount() {
		return notices.size();
	}
	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up only for a newly inflated row, and recycled rows reuse the Holder
		// from their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_item, null);
			holder.article_title = (TextView) convertView
					.findViewById(R.id.article_title);
			holder.hits = (TextView) convertView.findViewById(R.id.hits);
			holder.post_time = (TextView) convertView
					.findViewById(R.id.post_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.article_title.setText(notices.get(position).getArticle_title());
		// For example, hits 12 shows 点击:12.
		holder.hits.setText("点击:"+notices.get(position).getHits());
		holder.post_time.setText("发布时间:  "+notices.get(position).getPost_time());
		return convertView;
	}
	
	class Holder {
		TextView article_title;
		TextView hits;
		TextView post_time;
	}
}
