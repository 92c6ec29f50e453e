/*
 * Feeds participant rows to a ListView with the convertView pattern. getView inflates a row only
 * when no recycled view is offered and stores its views in a ViewHolder set as the tag. On reuse
 * it reads the holder back, then overwrites every field from the ShouyeItem at that position.
 * getCount tolerates a null list, and getItem and getItemId work straight from the position.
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
import item.ShouyeItem;

import java.util.List;

/**
 * Participants of a community activity: head picture, name, phone (carried in member_name)
 * and sign-up time.
 */
public class CanyuzheAdapter extends BaseAdapter {
	private Context context;
	private List<ShouyeItem> list;

	public CanyuzheAdapter(Context context, List<ShouyeItem> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_canyuzhe, parent, false);
			holder.iv_canyuzhe_head = (LoadNetImageView) convertView.findViewById(R.id.iv_canyuzhe_head);
			holder.tv_canyuzhe_name = (TextView) convertView.findViewById(R.id.tv_canyuzhe_name);
			holder.tv_canyuzhe_phone = (TextView) convertView.findViewById(R.id.tv_canyuzhe_phone);
			holder.tv_canyuzhe_time = (TextView) convertView.findViewById(R.id.tv_canyuzhe_time);
			// Keeping the holder in the tag lets later reuse skip the four findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShouyeItem item = list.get(position);
		// Every field is set on each call, because a recycled row still shows the previous
		// participant until overwritten.
		holder.iv_canyuzhe_head.setImageUrl(context, item.getImg());
		holder.tv_canyuzhe_name.setText(item.getTitle());
		// The title fills the name slot and member_name the phone slot, so whoever builds these
		// ShouyeItems has to put the values into those fields.
		holder.tv_canyuzhe_phone.setText(item.getMember_name());
		holder.tv_canyuzhe_time.setText(item.getTime());

		return convertView;
	}

	static class ViewHolder {
		LoadNetImageView iv_canyuzhe_head;
		TextView tv_canyuzhe_name;
		TextView tv_canyuzhe_phone;
		TextView tv_canyuzhe_time;
	}
}
