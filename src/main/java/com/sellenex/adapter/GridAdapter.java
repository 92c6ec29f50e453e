/*
 * Binds reply pictures to recycled grid cells, each cell's single ImageView kept in a ViewHolder
 * on the cell's tag. Each bind asks Glide for the picture at that position, so a recycled cell has
 * its old picture replaced.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Pictures attached to the property's reply to a feedback, one grid cell each (small picture).
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Pictures in grid order; a null list is treated as an empty grid.
	 */
	private List<Feedback_list.Reply_images> list;

	public GridAdapter(Context context, List<Feedback_list.Reply_images> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_image, parent, false);
			holder.iv_reply_image = (ImageView) convertView.findViewById(R.id.iv_reply_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Feedback_list.Reply_images item = list.get(position);
		// Prefers the small file and uses the full file only when the small path is null; an empty
		// small path is still used as it is.
		Glide.with(context).load(item.getFile_ico() != null ? item.getFile_ico() : item.getFile()).into(holder.iv_reply_image);

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_reply_image;
	}
}
