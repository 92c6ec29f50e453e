/*
 * Binds each points-history entry to a recycled row. The views are found once and kept in a
 * ViewHolder on the view's tag. Each bind copies the kind, description and time as they are. It
 * then builds the points label and picks its colour from the sign of the points text. A null list
 * gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.activity.JifenjiluItem;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * The user's points history: kind of entry, what it was for, when, and the points (signed as
 * the server sends them; spent points in green, earned in red).
 */
public class JifenjiluAdapter extends BaseAdapter {
	private Context context;
	private List<JifenjiluItem> list;

	public JifenjiluAdapter(Context context, List<JifenjiluItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jifenjilu, parent, false);
			holder.tv_jifenjilu_type = (TextView) convertView.findViewById(R.id.tv_jifenjilu_type);
			holder.tv_jifenjilu_info = (TextView) convertView.findViewById(R.id.tv_jifenjilu_info);
			holder.tv_jifenjilu_time = (TextView) convertView.findViewById(R.id.tv_jifenjilu_time);
			holder.tv_jifenjilu_integral = (TextView) convertView.findViewById(R.id.tv_jifenjilu_integral);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions below getCount reach here, so the list is not null at this point.
		final JifenjiluItem item = list.get(position);
		holder.tv_jifenjilu_type.setText(item.getType());
		holder.tv_jifenjilu_info.setText(item.getInfo());
		holder.tv_jifenjilu_time.setText(item.getTime());
		// A null amount becomes empty text. The label then reads " 积分", and the sign test below
		// still has a string to check.
		String integral = item.getIntegral() == null ? "" : item.getIntegral();
		holder.tv_jifenjilu_integral.setText(integral + " 积分");
		// Only a leading minus picks the first colour: "-20" gets 0xFF4CAF50, while "20", "+20" or
		// an empty amount get 0xFFE64340. Both are opaque ARGB values. A colour is set on every
		// bind, so a recycled row never keeps an earlier entry's colour.
		holder.tv_jifenjilu_integral.setTextColor(integral.startsWith("-") ? 0xFF4CAF50 : 0xFFE64340);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_jifenjilu_type;
		TextView tv_jifenjilu_info;
		TextView tv_jifenjilu_time;
		TextView tv_jifenjilu_integral;
	}
}
