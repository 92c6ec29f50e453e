/*
 * Lists the sub-categories of one strip in a RecyclerView, each row showing the sub-category's
 * name. A tap sends two values to ZhengWuActivity: the strip index given to the constructor, and
 * the tapped row's position as the tab index. This list's order therefore decides which tab a tap
 * selects.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.ZhengWuBean;
import com.sellenex.meilin.R;
import com.sellenex.wuye.ZhengWuActivity;

import java.util.List;

/**
 * One strip of the government-services home (sortIndex 0: services, 1: government affairs):
 * its sub-categories. Tapping one opens the category screen (ZhengWuActivity) on that strip
 * ("pos1") with the tapped sub-category's tab selected ("pos2").
 */
public class ZhengWuAdapter extends RecyclerView.Adapter<ZhengWuAdapter.ViewHolder> {
	private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list;
	private Context context;
	/**
	 * Fixed for the adapter's lifetime and sent unchanged with every tap.
	 */
	private int sortIndex;

	public ZhengWuAdapter(List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list, Context context, int sortIndex) {
		this.list = list;
		this.context = context;
		this.sortIndex = sortIndex;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_zhengwu_sort, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final ZhengWuBean.ReturnDataBean.SortDataBean.NextBean item = list.get(position);
		holder.tv_zhengwu_sort_name.setText(item.getSort_name());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZhengWuActivity.class);
				intent.putExtra("pos1", sortIndex);
				// The position captured at bind time is sent; each new bind replaces the listener
				// with one holding the new position.
				intent.putExtra("pos2", position);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_zhengwu_sort_name;

		ViewHolder(View itemView) {
			super(itemView);
			tv_zhengwu_sort_name = (TextView) itemView.findViewById(R.id.tv_zhengwu_sort_name);
		}
	}
}
