/*
 * Binds one category's services to grid cells, keeping the logo and name views in a ViewHolder on
 * each cell's tag. Logos are drawn by the shared ImageLoader3 after the logo path is stored as the
 * ImageView's tag. Taps are not left to the grid: each bind sets a click listener on the cell that
 * posts a Message to the handler. The screen thus identifies the service by both category index
 * and position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.HousekeepingMoreBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader3;

import java.util.List;

/**
 * One category's housekeeping services as grid cells: logo and name. A tap on a cell sends
 * message 605 to the screen's handler with the cell position (arg1) and this category's index
 * (obj, as given at construction).
 */
public class HousekeepingMoreGridViewAdapter extends BaseAdapter {
	private List<HousekeepingMoreBean.ReturnDataBean.ServiceListBean> list;
	private Handler handler;
	private Context context;
	private ImageLoader3 imageLoader;
	/**
	 * Category index handed back as the message obj; the adapter never reads or parses it.
	 */
	private String sortIndex;

	public HousekeepingMoreGridViewAdapter(List<HousekeepingMoreBean.ReturnDataBean.ServiceListBean> list, Handler handler, Context context, ImageLoader3 imageLoader, String sortIndex) {
		this.list = list;
		this.handler = handler;
		this.context = context;
		this.imageLoader = imageLoader;
		this.sortIndex = sortIndex;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_housekeeping_more, parent, false);
			holder.iv_housekeeping_logo = (ImageView) convertView.findViewById(R.id.iv_housekeeping_logo);
			holder.tv_housekeeping_name = (TextView) convertView.findViewById(R.id.tv_housekeeping_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HousekeepingMoreBean.ReturnDataBean.ServiceListBean item = list.get(position);
		holder.tv_housekeeping_name.setText(item.getService_name());
		// The path is stored on the view before loading, so each bind replaces the tag left by the
		// cell's previous service.
		holder.iv_housekeeping_logo.setTag(item.getLogo());
		imageLoader.showImageView(holder.iv_housekeeping_logo, item.getLogo(), context);
		// A click listener on the cell view consumes the tap, so the grid's own item listener does
		// not fire for these cells.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a pooled message with what 605 and obj sortIndex, and arg1
				// is the position captured at bind. The third cell of category "1" sends arg1 2
				// with obj "1".
				Message message = Message.obtain(handler, 605, sortIndex);
				message.arg1 = position;
				message.sendToTarget();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_housekeeping_logo;
		TextView tv_housekeeping_name;
	}
}
