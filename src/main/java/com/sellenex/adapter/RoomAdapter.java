/*
 * Shows each room in the list as a recycled row holding only its name. The name view is found once
 * and kept in a ViewHolder on the view's tag. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.RoomItem;

import java.util.List;

/**
 * Rooms to choose from, by name. Taps are handled by the list's item listener.
 */
public class RoomAdapter extends BaseAdapter {
	private Context context;
	private List<RoomItem> list;

	public RoomAdapter(Context context, List<RoomItem> list) {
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
		// The position is used as the id, so an id names a different room once the list changes
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_room, parent, false);
			holder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RoomItem item = list.get(position);
		// The name is set on every bind, because a reused row still shows the room it held last.
		holder.tv_room_name.setText(item.getName());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_room_name;
	}
}
