/*
 * Binds each goods item to a recycled row. The picture and two labels are found once and kept in a
 * ViewHolder on the view's tag. Each bind hands the image address and the context to
 * LoadNetImageView. A null list gives no rows.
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
import item.SecondfenleiItem;

import java.util.List;

/**
 * Goods of a shop category (or a search): picture, name and price. Taps are handled by the
 * list's item listener.
 */
public class SecondfenleiAdapter extends BaseAdapter {
	private Context context;
	private List<SecondfenleiItem> list;

	public SecondfenleiAdapter(Context context, List<SecondfenleiItem> list) {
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
		// The position is used as the id, so ids shift when the goods list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_second_fenlei, parent, false);
			holder.iv_fenlei_img = (LoadNetImageView) convertView.findViewById(R.id.iv_fenlei_img);
			holder.tv_fenlei_name = (TextView) convertView.findViewById(R.id.tv_fenlei_name);
			holder.tv_fenlei_price = (TextView) convertView.findViewById(R.id.tv_fenlei_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SecondfenleiItem item = list.get(position);
		// The picture is set on every bind, because a reused row would otherwise show the previous
		// item's image.
		holder.iv_fenlei_img.setImageUrl(context, item.getImg());
		holder.tv_fenlei_name.setText(item.getGoods_name());
		// The price follows a yuan sign as it comes, so 39.9 shows as "¥39.9".
		holder.tv_fenlei_price.setText("¥" + item.getGoods_price());

		return convertView;
	}

	static class ViewHolder {
		LoadNetImageView iv_fenlei_img;
		TextView tv_fenlei_name;
		TextView tv_fenlei_price;
	}
}
