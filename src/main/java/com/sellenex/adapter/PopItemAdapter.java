/*
 * Supplies rows for an AdapterView from a list of ShopListPopupWindow entries. Each row shows a
 * name, a selected or unselected look, and an image that appears only for some entries. The
 * adapter only reads each entry's select and isHaveTwo flags. Whoever owns the list changes those
 * flags and calls notifyDataSetChanged so the rows redraw.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.ShopListPopupWindow;
import com.sellenex.meilin.R;

import java.util.List;

public class PopItemAdapter extends BaseAdapter {

	private List<ShopListPopupWindow> list;
	private Context context;

	public PopItemAdapter(List<ShopListPopupWindow> list, Context context) {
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

	/**
	 * The position doubles as the id, so an item's id changes whenever items before it are added
	 * or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		// A row is inflated and its views cached in the tag only when no recycled view is passed
		// in. Otherwise the holder stored earlier is taken back from the tag.
		if (convertView == null) {

			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popitemarrow, null);
			mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
			mViewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			mViewHolder.mRl = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();

		}
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// previous item's look. Selected rows get a white background.
		if (list.get(position).isSelect()) {
			mViewHolder.mRl.setBackgroundColor(Color.parseColor("#ffffff"));
			mViewHolder.tv.setTextColor(Color.parseColor("#6eb92b"));
		} else {
			mViewHolder.mRl.setBackgroundColor(Color.parseColor("#F1F1F1"));
			mViewHolder.tv.setTextColor(Color.parseColor("#737272"));
		}
		
		// GONE rather than INVISIBLE, so a hidden image takes no space in the row.
		if (list.get(position).isHaveTwo()) {
			mViewHolder.iv.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.iv.setVisibility(View.GONE);
		}

		mViewHolder.tv.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
		RelativeLayout mRl;
	}

}
