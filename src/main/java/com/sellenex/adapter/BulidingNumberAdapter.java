/*
 * Lists building numbers, one per row, through a recycled ViewHolder; updateListView swaps in a
 * new list and asks the view to redraw. The row layout also holds a catalog letter view, which is
 * hidden on every row.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.loginactivity.BulidingNumberBean;
import com.sellenex.meilin.R;

import java.util.List;

public class BulidingNumberAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<BulidingNumberBean> list = null;


	public BulidingNumberAdapter(Context mContext, List<BulidingNumberBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the held list reference rather than its contents; notifyDataSetChanged then makes
	 * the attached list view call getCount and getView again. A null list makes the next getCount
	 * throw.
	 */
	public void updateListView(List<BulidingNumberBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.my_personal_information_home_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.city);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Hidden on each bind rather than once at inflation, so every row, fresh or recycled, has
		// the letter gone.
		viewHolder.tvLetter.setVisibility(View.GONE);
		viewHolder.tvTitle.setText(this.list.get(position).getBuilding_no());
		
		return view;
		
	}
	
	

	
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
		
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
