/*
 * Shows a list of strings in an adapter view, one cell per string. Each cell is a single text
 * view, found once and kept in a ViewHolder tag, so a reused cell only gets its text replaced.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Cells of the fee-standard strip: one cell per fee item, showing its text.
 */
public class WuyefuwuAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public WuyefuwuAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives no cells.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wuyefuwu, parent, false);
			holder.tv_wuyefuwu = (TextView) convertView.findViewById(R.id.tv_wuyefuwu);
			convertView.setTag(holder);
		} else {
			// A reused cell already carries its holder in the tag, so no view lookup is repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		final String item = list.get(position);
		holder.tv_wuyefuwu.setText(item);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_wuyefuwu;
	}
}
