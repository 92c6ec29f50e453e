/*
 * Binds each category title and colors the row from the bean's selector flag. The adapter draws
 * the marked row but never changes the flag, so whoever updates the flags must also refresh the
 * adapter.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.BanshizhinanTitleBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Left pane of the service guide: the categories, the selected one marked (white, red text).
 * Taps are handled by the list's item listener.
 */
public class Banshizhinan1Adapter extends BaseAdapter {
	private List<BanshizhinanTitleBean> list;
	private Context context;

	public Banshizhinan1Adapter(List<BanshizhinanTitleBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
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
		// Row views are inflated once and then reused through the tag-held holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_banshi_title, parent, false);
			holder.tv_banshi_title = (TextView) convertView.findViewById(R.id.tv_banshi_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BanshizhinanTitleBean item = list.get(position);
		holder.tv_banshi_title.setText(item.getTitle());
		// Background and text color are set in both branches, because a reused row may carry the
		// colors of the row it showed before.
		if (item.getSelector()) {
			convertView.setBackgroundColor(0xFFFFFFFF);
			holder.tv_banshi_title.setTextColor(0xFFE64340);
		} else {
			convertView.setBackgroundColor(0xFFF2F2F2);
			holder.tv_banshi_title.setTextColor(0xFF333333);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_banshi_title;
	}
}
