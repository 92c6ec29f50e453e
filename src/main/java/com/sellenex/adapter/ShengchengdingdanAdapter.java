/*
 * Binds each goods item of the order to a recycled row. The name, quantity and price views are
 * found once and kept in a ViewHolder on the view's tag. The quantity and price labels get fixed
 * prefixes. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.ShengchengdingdanItem;

import java.util.List;

/**
 * The goods of the order being placed: name, quantity and price.
 */
public class ShengchengdingdanAdapter extends BaseAdapter {
	private Context context;
	private List<ShengchengdingdanItem> list;

	public ShengchengdingdanAdapter(Context context, List<ShengchengdingdanItem> list) {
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
		// The position is used as the id, so ids are not stable if the goods list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shengchengdingdan, parent, false);
			holder.tv_dingdan_goods_name = (TextView) convertView.findViewById(R.id.tv_dingdan_goods_name);
			holder.tv_dingdan_goods_num = (TextView) convertView.findViewById(R.id.tv_dingdan_goods_num);
			holder.tv_dingdan_goods_price = (TextView) convertView.findViewById(R.id.tv_dingdan_goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShengchengdingdanItem item = list.get(position);
		holder.tv_dingdan_goods_name.setText(item.getGoods_name());
		// The quantity follows an "x" and the price follows a yuan sign, both as they come. Two of
		// an item at 12.5 show "x2" and "¥12.5".
		holder.tv_dingdan_goods_num.setText("x" + item.getGoods_num());
		holder.tv_dingdan_goods_price.setText("¥" + item.getGoods_price());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_dingdan_goods_name;
		TextView tv_dingdan_goods_num;
		TextView tv_dingdan_goods_price;
	}
}
