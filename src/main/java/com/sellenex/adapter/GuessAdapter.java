/*
 * Fills a goods grid from guess-like records, keeping the picture and three text views in a
 * ViewHolder on each cell's tag so rebinding skips view lookups. Every getView call loads the
 * picture with Glide and writes name, price and sold count as plain text. As a result a recycled
 * cell shows only the current item.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.Mall;
import com.sellenex.meilin.R;

import java.util.ArrayList;

/**
 * "Guess you like" goods grid: picture, name, price and sold count. Taps are handled by the
 * grid's item listener.
 */
public class GuessAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Held as given; a null list gives an empty grid, and the position serves as the item id.
	 */
	private ArrayList<Mall.ReturnDataBean.GuessLikeBean> list;

	public GuessAdapter(Activity context, ArrayList<Mall.ReturnDataBean.GuessLikeBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_guess, parent, false);
			holder.iv_guess_thumb = (ImageView) convertView.findViewById(R.id.iv_guess_thumb);
			holder.tv_guess_name = (TextView) convertView.findViewById(R.id.tv_guess_name);
			holder.tv_guess_price = (TextView) convertView.findViewById(R.id.tv_guess_price);
			holder.tv_guess_sold = (TextView) convertView.findViewById(R.id.tv_guess_sold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Mall.ReturnDataBean.GuessLikeBean item = list.get(position);
		Glide.with(context).load(item.getGoods_thumb()).into(holder.iv_guess_thumb);
		holder.tv_guess_name.setText(item.getGoods_name());
		// Price and sold count are joined to their fixed prefixes without formatting, so a sold
		// count of 12 shows "已售 12".
		holder.tv_guess_price.setText("¥" + item.getVip_price());
		holder.tv_guess_sold.setText("已售 " + item.getSold_nums());

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_guess_thumb;
		TextView tv_guess_name;
		TextView tv_guess_price;
		TextView tv_guess_sold;
	}
}
