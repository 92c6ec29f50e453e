/*
 * Feeds a store page grid from a list of strings. Cell views are reused through a holder kept in
 * the view tag, and each cell is labelled with a fixed prefix followed by the entry.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * Cells of the store page's goods grid: one cell per entry, showing the entry.
 */
public class ShoppingStoreFragmentAdapter2 extends BaseAdapter {
	private Activity context;
	private List<String> list;

	public ShoppingStoreFragmentAdapter2(Activity context, List<String> list) {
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
		// The row id is just the position, so it changes when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new cell is inflated only when there is no view to reuse; a reused cell already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_store, parent, false);
			holder.tv_store_goods = (TextView) convertView.findViewById(R.id.tv_store_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String item = list.get(position);
		holder.tv_store_goods.setText("商品 " + item);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_store_goods;
	}
}
