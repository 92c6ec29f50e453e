/*
 * Shows a list of ShuXingBean entries in a RecyclerView. Each row fills two text views with the
 * entry's name and value, through a holder that looks up its views once.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.discovery.shopping.bean.ShuXingBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Product parameters in the detail screen's popup: one row per parameter, name and value.
 */
public class ShuXingAdapter extends RecyclerView.Adapter<ShuXingAdapter.ViewHolder> {
	/**
	 * Used as given; null counts as no rows, and later changes to the list need a notify call from
	 * the owner before they show.
	 */
	private List<ShuXingBean> list;
	private Context context;

	public ShuXingAdapter(List<ShuXingBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with attachToRoot set to false because RecyclerView adds the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_shuxing, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final ShuXingBean item = list.get(position);
		// Name and value are passed to setText as they are, with no formatting.
		holder.tv_shuxing_name.setText(item.getName());
		holder.tv_shuxing_val.setText(item.getVal());
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_shuxing_name;
		TextView tv_shuxing_val;

		ViewHolder(View itemView) {
			super(itemView);
			tv_shuxing_name = (TextView) itemView.findViewById(R.id.tv_shuxing_name);
			tv_shuxing_val = (TextView) itemView.findViewById(R.id.tv_shuxing_val);
		}
	}
}
