/*
 * Turns each string in the list into a recycled grid cell holding one label. The label's view is
 * found once and kept in a ViewHolder on the view's tag. A null list gives no cells.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Cells of the "my activities" grid page: one cell per entry, showing the entry.
 */
public class MyActivityFragmentAdapter1 extends BaseAdapter {
	private List<String> list;
	private Context context;

	public MyActivityFragmentAdapter1(List<String> list, Context context) {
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
		// The position serves as the id, so ids are not stable if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_activity, parent, false);
			holder.tv_my_activity = (TextView) convertView.findViewById(R.id.tv_my_activity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String item = list.get(position);
		// Each entry follows a fixed prefix. For example, the entry "3" shows as "活动 3".
		holder.tv_my_activity.setText("活动 " + item);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_my_activity;
	}
}
