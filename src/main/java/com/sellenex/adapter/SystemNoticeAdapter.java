/*
 * Lists system notices in a list view, filling title, content and post time from each
 * SystemNoticeBean through a reused holder. Each row gets its own click listener. It opens
 * PlayVideoActivityTwo with the notice's title and url, but only when the url is non-empty.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.JSON.SystemNoticeBean;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;

import java.util.List;

/**
 * System notices sent to the user: title, text and time. A notice with a link opens it in the
 * app's web screen when tapped.
 */
public class SystemNoticeAdapter extends BaseAdapter {
	private List<SystemNoticeBean> list;
	private Context context;

	public SystemNoticeAdapter(List<SystemNoticeBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_notice, parent, false);
			holder.tv_system_notice_title = (TextView) convertView.findViewById(R.id.tv_system_notice_title);
			holder.tv_system_notice_content = (TextView) convertView.findViewById(R.id.tv_system_notice_content);
			holder.tv_system_notice_time = (TextView) convertView.findViewById(R.id.tv_system_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SystemNoticeBean item = list.get(position);
		holder.tv_system_notice_title.setText(item.getTitle());
		holder.tv_system_notice_content.setText(item.getContent());
		holder.tv_system_notice_time.setText(item.getPost_time());
		// The listener is attached to the whole row on each bind and replaces the one from the
		// row's previous item, so a reused row never opens the old notice's link.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty covers both null and an empty string; notices like that ignore
				// the tap.
				if (TextUtils.isEmpty(item.getUrl())) {
					return;
				}
				// context must be an Activity here, since starting an activity from another kind
				// of context requires FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
				Intent intent = new Intent(context, PlayVideoActivityTwo.class);
				intent.putExtra("from", item.getTitle());
				intent.putExtra("url", item.getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_system_notice_title;
		TextView tv_system_notice_content;
		TextView tv_system_notice_time;
	}
}
