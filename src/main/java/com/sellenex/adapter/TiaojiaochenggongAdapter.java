/*
 * Lists TiaojiaoItem entries as rows of name and cost. It inflates item_tiaojiao once per row view
 * and reuses that view's holder through the tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.TiaojiaoItem;

import java.util.List;

/**
 * The items of a submitted bill: name and cost.
 */
public class TiaojiaochenggongAdapter extends BaseAdapter {
	private Context context;
	private List<TiaojiaoItem> list;

	public TiaojiaochenggongAdapter(Context context, List<TiaojiaoItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView still index into it, so they are only
		// reached once getCount has returned more than zero.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not item ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tiaojiao, parent, false);
			holder.tv_tiaojiao_name = (TextView) convertView.findViewById(R.id.tv_tiaojiao_name);
			holder.tv_tiaojiao_cost = (TextView) convertView.findViewById(R.id.tv_tiaojiao_cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TiaojiaoItem item = list.get(position);
		holder.tv_tiaojiao_name.setText(item.getName());
		// Cost is printed as received after the yuan sign, with no number formatting; a cost of
		// 12.5 shows as ¥12.5.
		holder.tv_tiaojiao_cost.setText("¥" + item.getCost());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_tiaojiao_name;
		TextView tv_tiaojiao_cost;
	}
}
