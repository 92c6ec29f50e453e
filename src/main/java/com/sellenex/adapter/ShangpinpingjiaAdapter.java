/*
 * Binds each review to a recycled row. The name, stars, text and time views are found once and
 * kept in a ViewHolder on the view's tag. Text fields are copied as they are. The star count is
 * parsed from text into the rating bar. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.PingjiaItem;

import java.util.List;

/**
 * Reviews of a goods: reviewer, stars (commstar), text and time.
 */
public class ShangpinpingjiaAdapter extends BaseAdapter {
	private Context context;
	private List<PingjiaItem> list;

	public ShangpinpingjiaAdapter(Context context, List<PingjiaItem> list) {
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
		// The position doubles as the id, so ids are not stable when reviews change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shangpinpingjia, parent, false);
			holder.tv_pingjia_name = (TextView) convertView.findViewById(R.id.tv_pingjia_name);
			holder.rb_pingjia_star = (RatingBar) convertView.findViewById(R.id.rb_pingjia_star);
			holder.tv_pingjia_content = (TextView) convertView.findViewById(R.id.tv_pingjia_content);
			holder.tv_pingjia_time = (TextView) convertView.findViewById(R.id.tv_pingjia_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PingjiaItem item = list.get(position);
		holder.tv_pingjia_name.setText(item.getMerber_name());
		holder.tv_pingjia_content.setText(item.getContent());
		holder.tv_pingjia_time.setText(item.getAddtime());
		float star = 0f;
		// parseFloat throws NullPointerException for a null value and NumberFormatException for
		// text such as "" or "good". Both are RuntimeExceptions, so either case falls back to zero
		// stars. "4.5" parses to 4.5.
		try {
			star = Float.parseFloat(item.getCommstar());
		} catch (RuntimeException e) {
			star = 0f;
		}
		// The rating is set on every bind, including zero, so a recycled row never keeps an
		// earlier review's stars.
		holder.rb_pingjia_star.setRating(star);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_pingjia_name;
		RatingBar rb_pingjia_star;
		TextView tv_pingjia_content;
		TextView tv_pingjia_time;
	}
}
