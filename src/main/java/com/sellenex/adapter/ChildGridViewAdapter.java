/*
 * Shows one cell per map and reads only its "cat_name" entry. getItem returns the list element
 * itself, so the grid's item listener gets the whole map back for the tapped cell. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sub-categories of the chosen shop category, one cell each (cat_name). Taps are handled by the
 * grid's item listener.
 */
public class ChildGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public ChildGridViewAdapter(Context context, ArrayList<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_category, parent, false);
			holder.tv_child_cat_name = (TextView) convertView.findViewById(R.id.tv_child_cat_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, String> item = list.get(position);
		// A map without "cat_name" yields null, which TextView shows as empty text.
		holder.tv_child_cat_name.setText(item.get("cat_name"));

		return convertView;
	}

	static class ViewHolder {
		TextView tv_child_cat_name;
	}
}
