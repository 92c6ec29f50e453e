/*
 * Shows each contact in the list as a recycled row holding a name and a phone number. The two
 * views are found once and kept in a ViewHolder on the view's tag. Each bind copies the item's
 * contact fields as they are. A null list gives no rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import item.BianminItem;

import java.util.List;

/**
 * The property's contact numbers: name and phone. Taps are handled by the list's item listener
 * (dial).
 */
public class LianxiWomenAdapter extends BaseAdapter {
	private Context context;
	private List<BianminItem> list;

	public LianxiWomenAdapter(Context context, List<BianminItem> list) {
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
			// attachToRoot is false because the list adds the row itself. The parent only supplies
			// the layout parameters for the inflated root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lianxi, parent, false);
			holder.tv_lianxi_name = (TextView) convertView.findViewById(R.id.tv_lianxi_name);
			holder.tv_lianxi_phone = (TextView) convertView.findViewById(R.id.tv_lianxi_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BianminItem item = list.get(position);
		holder.tv_lianxi_name.setText(item.getContact_name());
		// Both fields are set on every bind, so a reused row shows nothing from the contact it
		// held before.
		holder.tv_lianxi_phone.setText(item.getContact_phone());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_lianxi_name;
		TextView tv_lianxi_phone;
	}
}
