/*
 * Fills recycled grid cells with gift data. A cell's views are found once and kept in a ViewHolder
 * on the view's tag. Each bind hands the gift's image address and the context to LoadNetImageView
 * and sets the three text labels. A null list gives no cells.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.alnera.httptools.LoadNetImageView;
import com.sellenex.meilin.R;
import item.JiFenItem;

import java.util.List;

/**
 * Gifts to exchange for points, one grid cell each: picture, name, the gift's price and the points
 * a piece costs. Taps are handled by the grid's item listener.
 */
public class JifenAdapter extends BaseAdapter {
	private Context context;
	private List<JiFenItem> list;

	public JifenAdapter(Context context, List<JiFenItem> list) {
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
		// The position doubles as the id, so ids shift when gifts are added or removed before a
		// cell.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jifen, parent, false);
			holder.iv_jifen_img = (LoadNetImageView) convertView.findViewById(R.id.iv_jifen_img);
			holder.tv_jifen_name = (TextView) convertView.findViewById(R.id.tv_jifen_name);
			holder.tv_jifen_price = (TextView) convertView.findViewById(R.id.tv_jifen_price);
			holder.tv_jifen_pricenum = (TextView) convertView.findViewById(R.id.tv_jifen_pricenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JiFenItem item = list.get(position);
		// The picture is set again on every bind, because a reused cell still holds the image of
		// the gift it showed last.
		holder.iv_jifen_img.setImageUrl(context, item.getImg());
		holder.tv_jifen_name.setText(item.getName());
		// Both values are joined to a fixed label as they come. For example, price 99 and 500
		// points show as "礼品价格:99" and "500 积分".
		holder.tv_jifen_price.setText("礼品价格:" + item.getPrice());
		holder.tv_jifen_pricenum.setText(item.getPricenum() + " 积分");

		return convertView;
	}

	static class ViewHolder {
		LoadNetImageView iv_jifen_img;
		TextView tv_jifen_name;
		TextView tv_jifen_price;
		TextView tv_jifen_pricenum;
	}
}
