/*
 * Binds each repair order to a recycled row. The five views are found once and kept in a
 * ViewHolder on the view's tag. Repairer, kind, request and time are copied as they are. The cost
 * label prefers the final cost and falls back to the quoted cost. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.RushiHistoryItem;

import java.util.List;

/**
 * The user's in-home repair orders: repairer, kind of repair, what was asked, the cost and
 * the order time. Taps are handled by the list's item listener (order details).
 */
public class RushiHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<RushiHistoryItem> list;

	public RushiHistoryAdapter(Context context, List<RushiHistoryItem> list) {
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rushi_history, parent, false);
			holder.tv_rushi_name = (TextView) convertView.findViewById(R.id.tv_rushi_name);
			holder.tv_rushi_style = (TextView) convertView.findViewById(R.id.tv_rushi_style);
			holder.tv_rushi_content = (TextView) convertView.findViewById(R.id.tv_rushi_content);
			holder.tv_rushi_cost = (TextView) convertView.findViewById(R.id.tv_rushi_cost);
			holder.tv_rushi_time = (TextView) convertView.findViewById(R.id.tv_rushi_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RushiHistoryItem item = list.get(position);
		holder.tv_rushi_name.setText(item.getRepairs_name());
		holder.tv_rushi_style.setText(item.getRepairs_style());
		holder.tv_rushi_content.setText(item.getRepairs_content());
		holder.tv_rushi_time.setText(item.getOrder_time());
		// A null or empty final cost falls back to the quoted repair cost. With final "" and quote
		// "80", the label uses 80.
		String cost = item.getFinal_cost();
		if (cost == null || cost.length() == 0) {
			cost = item.getRepairs_cost();
		}
		// If both costs are missing, the number is left empty and the label reads "费用： 元".
		holder.tv_rushi_cost.setText("费用：" + (cost == null ? "" : cost) + " 元");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_rushi_name;
		TextView tv_rushi_style;
		TextView tv_rushi_content;
		TextView tv_rushi_cost;
		TextView tv_rushi_time;
	}
}
