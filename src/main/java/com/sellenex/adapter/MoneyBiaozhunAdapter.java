/*
 * Binds each fee standard to a recycled row. The row's four views are found once and kept in a
 * ViewHolder on the view's tag. Name, kind and remarks are copied as they are. The rate label is
 * built from the amount and the unit. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.MoneyquerybiaozhunItem;

import java.util.List;

/**
 * Fee standards of the community: fee name, kind, rate per unit, and remarks.
 */
public class MoneyBiaozhunAdapter extends BaseAdapter {
	private Context context;
	private List<MoneyquerybiaozhunItem> list;

	public MoneyBiaozhunAdapter(Context context, List<MoneyquerybiaozhunItem> list) {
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
			// Inflating against the parent without attaching it gives the row root the parent's
			// layout parameters. The list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_money_biaozhun, parent, false);
			holder.tv_biaozhun_name = (TextView) convertView.findViewById(R.id.tv_biaozhun_name);
			holder.tv_biaozhun_type = (TextView) convertView.findViewById(R.id.tv_biaozhun_type);
			holder.tv_biaozhun_num = (TextView) convertView.findViewById(R.id.tv_biaozhun_num);
			holder.tv_biaozhun_info = (TextView) convertView.findViewById(R.id.tv_biaozhun_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MoneyquerybiaozhunItem item = list.get(position);
		holder.tv_biaozhun_name.setText(item.getCost_name());
		holder.tv_biaozhun_type.setText(item.getCost_type());
		holder.tv_biaozhun_info.setText(item.getCost_info());
		// The amount and unit are joined around " 元/". An amount "2.5" with unit "吨" shows "2.5
		// 元/吨". A null unit becomes empty text, so the label ends in "元/".
		holder.tv_biaozhun_num.setText(item.getCost_num() + " 元/" + (item.getCost_unit() == null ? "" : item.getCost_unit()));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_biaozhun_name;
		TextView tv_biaozhun_type;
		TextView tv_biaozhun_num;
		TextView tv_biaozhun_info;
	}
}
