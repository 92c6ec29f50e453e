/*
 * Binds each pushed message to a recycled row. The title, content and time views are found once
 * and kept in a ViewHolder on the view's tag. Every bind copies the three push fields as they are.
 * A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.MyMessageItem;

import java.util.List;

/**
 * Messages pushed to the user: title, text and time. Taps are handled by the list's item
 * listener.
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MyMessageItem> list;

	public MyMessageAdapter(Context context, List<MyMessageItem> list) {
		this.context = context;
		this.list = list;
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
		// The position is used as the id, so an id points to a different message once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, parent, false);
			holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are written on every bind, because a recycled row still shows the text
		// of the message it held before.
		final MyMessageItem item = list.get(position);
		holder.tv_message_title.setText(item.getPush_title());
		holder.tv_message_content.setText(item.getPush_content());
		holder.tv_message_time.setText(item.getPush_time());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_message_title;
		TextView tv_message_content;
		TextView tv_message_time;
	}
}
