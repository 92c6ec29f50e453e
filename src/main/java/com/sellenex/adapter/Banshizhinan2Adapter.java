/*
 * Shows one line per guide: the article title from each GuideListBean, using the standard
 * convertView and tag-held holder reuse. The caller swaps in the chosen category's guides by
 * passing or refreshing the list.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.BanshizhinanBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Right pane of the service guide: the guide titles of the chosen category. Taps are handled
 * by the list's item listener (guide details).
 */
public class Banshizhinan2Adapter extends BaseAdapter {
	private List<BanshizhinanBean.ReturnDataBean.GuideListBean> list;
	private Context context;

	public Banshizhinan2Adapter(List<BanshizhinanBean.ReturnDataBean.GuideListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
		// The title view is looked up once, when the row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_banshi_guide, parent, false);
			holder.tv_banshi_guide_title = (TextView) convertView.findViewById(R.id.tv_banshi_guide_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BanshizhinanBean.ReturnDataBean.GuideListBean item = list.get(position);
		// Only the title is shown; the rest of the guide's data is left to whoever handles the
		// tap.
		holder.tv_banshi_guide_title.setText(item.getArticle_title());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_banshi_guide_title;
	}
}
