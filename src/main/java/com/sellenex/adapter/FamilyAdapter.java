/*
 * Binds role names to recycled rows, each holding a label and a check box. The check box state is
 * read from the parallel checked list at the same index. The adapter only reads both lists, so a
 * caller that changes either one must notify the adapter for rows to be rebound.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Family roles to choose from: the role name and a tick on the chosen one (checked.get(i) is
 * "1"). The list's item listener changes the choice.
 */
public class FamilyAdapter extends BaseAdapter {
	/**
	 * Row labels, held by reference; getCount treats a null list as empty.
	 */
	private List<String> list;
	private Context context;
	/**
	 * Parallel to list by position; only the exact string "1" means checked, so "0", null or any
	 * other value leaves the tick off.
	 */
	private List<String> checked;

	public FamilyAdapter(List<String> list, Context context, List<String> checked) {
		this.list = list;
		this.context = context;
		this.checked = checked;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family_role, parent, false);
			holder.tv_family_role = (TextView) convertView.findViewById(R.id.tv_family_role);
			holder.cb_family_role = (CheckBox) convertView.findViewById(R.id.cb_family_role);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String item = list.get(position);
		holder.tv_family_role.setText(item);
		// Set on every bind, not only at inflation, so a recycled row never keeps the tick of the
		// role it showed before. A null or shorter checked list leaves the extra rows unticked:
		// with three roles and checked ["0","1"], row 2 is unticked.
		holder.cb_family_role.setChecked(checked != null && position < checked.size()
				&& "1".equals(checked.get(position)));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_family_role;
		CheckBox cb_family_role;
	}
}
