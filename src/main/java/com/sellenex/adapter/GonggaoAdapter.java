/*
 * Binds notice items to recycled rows, keeping the three text views in a ViewHolder stored on the
 * row's tag so later binds skip the lookups. Each getView call copies the title, content and time
 * of the item at that position into the row without formatting. The adapter holds the caller's
 * list, so changes to it appear only after the adapter is notified.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.GonggaoListItem;

import java.util.List;

/**
 * Community notices: title, beginning of the text and time. Taps are handled by the list's
 * item listener (notice details).
 */
public class GonggaoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Notices in display order; a null list is shown as empty, and the position doubles as the
	 * item id.
	 */
	private List<GonggaoListItem> list;

	public GonggaoAdapter(Context context, List<GonggaoListItem> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gonggao, parent, false);
			holder.tv_gonggao_title = (TextView) convertView.findViewById(R.id.tv_gonggao_title);
			holder.tv_gonggao_content = (TextView) convertView.findViewById(R.id.tv_gonggao_content);
			holder.tv_gonggao_time = (TextView) convertView.findViewById(R.id.tv_gonggao_time);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was inflated, because every row this
			// adapter creates is tagged at creation.
			holder = (ViewHolder) convertView.getTag();
		}
		final GonggaoListItem item = list.get(position);
		// Values are set as given, so a null field shows as empty text in the TextView.
		holder.tv_gonggao_title.setText(item.getTitle());
		holder.tv_gonggao_content.setText(item.getContent());
		holder.tv_gonggao_time.setText(item.getTime());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_gonggao_title;
		TextView tv_gonggao_content;
		TextView tv_gonggao_time;
	}
}
