/*
 * Binds menu entries to grid cells, each cell keeping its icon and label in a ViewHolder on the
 * cell's tag. getView reads the entry at that position, loads its image through Glide and shows
 * its menu name. Clicks are left to the grid.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.CommunityHome;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * One page of the home screen's menu grid (up to eight entries): icon and menu name. Taps are
 * routed by the grid's item listener.
 */
public class GvHomeAdapter extends BaseAdapter {
	/**
	 * Entries of this page in display order; a null list gives an empty page.
	 */
	private List<CommunityHome> list;
	private Context context;

	public GvHomeAdapter(List<CommunityHome> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
			holder.iv_home_menu_img = (ImageView) convertView.findViewById(R.id.iv_home_menu_img);
			holder.tv_home_menu_name = (TextView) convertView.findViewById(R.id.tv_home_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommunityHome item = list.get(position);
		// Loaded on each bind so a reused cell's old icon is replaced by this entry's.
		Glide.with(context).load(item.getImg()).into(holder.iv_home_menu_img);
		holder.tv_home_menu_name.setText(item.getApp_home_menu());

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_home_menu_img;
		TextView tv_home_menu_name;
	}
}
