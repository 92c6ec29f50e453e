/*
 * Text-only sibling of PopItemAdapter: it shows each ShopListPopupWindow name and marks a selected
 * entry by text colour alone. Recycled rows reuse a holder stored in the view's tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.ShopListPopupWindow;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class PopItemNoAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list reference. From then on the
	 * adapter reads the caller's list directly.
	 */
	private List<ShopListPopupWindow> list = new ArrayList<ShopListPopupWindow>();
	private Context context;

	public PopItemNoAdapter(List<ShopListPopupWindow> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		// Inflates and caches the text view only for a new row; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {

			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popitem, null);
			mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();

		}
		// The colour is set in both branches so a recycled row does not keep the prior item's
		// colour.
		if (list.get(position).isSelect()) {
			mViewHolder.tv.setTextColor(Color.parseColor("#6eb92b"));
		}else {
			mViewHolder.tv.setTextColor(Color.parseColor("#737272"));
		}
		mViewHolder.tv.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}

}
