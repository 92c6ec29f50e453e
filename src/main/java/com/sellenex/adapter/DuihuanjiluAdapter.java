/*
 * Lists exchange records with the ViewHolder recycling pattern. getView writes all four text
 * fields from the DuihuanjiluItem at the position, so no value from a recycled row survives.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.DuihuanjiluItem;

import java.util.List;

/**
 * Gift exchanges of the user: gift, quantity × points and total, state and time.
 */
public class DuihuanjiluAdapter extends BaseAdapter {
	private Context context;
	private List<DuihuanjiluItem> list;

	public DuihuanjiluAdapter(Context context, List<DuihuanjiluItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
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
			// The row is inflated against the parent without attaching, so the list view adds it
			// itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_duihuanjilu, parent, false);
			holder.tv_duihuan_name = (TextView) convertView.findViewById(R.id.tv_duihuan_name);
			holder.tv_duihuan_num = (TextView) convertView.findViewById(R.id.tv_duihuan_num);
			holder.tv_duihuan_status = (TextView) convertView.findViewById(R.id.tv_duihuan_status);
			holder.tv_duihuan_time = (TextView) convertView.findViewById(R.id.tv_duihuan_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DuihuanjiluItem item = list.get(position);
		holder.tv_duihuan_name.setText(item.getName());
		holder.tv_duihuan_status.setText(item.getStatus());
		holder.tv_duihuan_time.setText(item.getTime());
		// Built by string concatenation from the item's own values; for example, num 2, price 50
		// and total 100 give "2 × 50 积分，共 100 积分". The total is shown as stored, not computed from
		// num and price.
		holder.tv_duihuan_num.setText(item.getNum() + " × " + item.getPrice() + " 积分，共 " + item.getTotal() + " 积分");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_duihuan_name;
		TextView tv_duihuan_num;
		TextView tv_duihuan_status;
		TextView tv_duihuan_time;
	}
}
