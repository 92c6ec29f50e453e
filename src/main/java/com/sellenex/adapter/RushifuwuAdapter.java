/*
 * Shows a list of repair items. Row 0 is a fixed header, and every other row is a toggle whose id
 * is tracked in a selection list shared with the caller. getView binds each row from datas and
 * that list. The click listener on button2 flips the row's icons and adds or removes the id in the
 * same list, so the list and the icons stay in step. Rows are recycled through a tag-held
 * ViewHolder.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;
import java.util.Map;

public class RushifuwuAdapter extends BaseAdapter {
	/**
	 * Row maps are keyed by "id", "cost_name" and "cost_no". Index 0 is never read for content,
	 * because that position shows the header.
	 */
	private List<Map<String, String>> datas;
	private Context context;
	/**
	 * Holds the ids of the selected rows. The adapter stores the caller's list object itself and
	 * adds to or removes from it on each tap.
	 */
	private List<String> list;

	public RushifuwuAdapter(Context context, List<Map<String, String>> list1,
			List<String> list) {
		super();
		this.context = context;
		this.datas = list1;
		this.list = list;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.rushifuwu_item, null);
			holder.button3 = (TextView) converView.findViewById(R.id.button3);
			holder.text = (TextView) converView.findViewById(R.id.text);
			holder.button1 = (TextView) converView.findViewById(R.id.button1);
			holder.button2 = (RelativeLayout) converView
					.findViewById(R.id.button2);
			holder.img = (ImageView) converView.findViewById(R.id.img);
			holder.weixiu = (TextView) converView.findViewById(R.id.weixiu);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// Header row: it shows static column titles. Its click listener is cleared because a
		// recycled item row would otherwise carry its toggle listener over.
		if (position == 0) {
			holder.button1.setText("维修名称");
			holder.text.setText("维修状态");
			holder.button3.setText("维修费用");
			holder.img.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.weixiu.setVisibility(View.GONE);
			holder.button2.setVisibility(View.VISIBLE);
			holder.button2.setOnClickListener(null);

		} else {
			// Every bind sets the row's look from list: selected shows img, unselected shows weixiu.
			boolean selected = list.contains(datas.get(position).get("id"));
			holder.button1.setVisibility(View.VISIBLE);
			holder.weixiu.setVisibility(selected ? View.GONE : View.VISIBLE);
			holder.text.setVisibility(View.GONE);
			holder.img.setVisibility(selected ? View.VISIBLE : View.GONE);
			holder.button3.setText(datas.get(position).get("cost_no"));
			holder.button1.setText(datas.get(position).get("cost_name"));
			// holder is assigned more than once above, so the anonymous listener needs this final
			// copy to capture it.
			final ViewHolder holder1 = holder;
			holder.button2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current weixiu visibility, set at bind time from list, decides the
					// direction: visible means unselected, so a tap selects. List.remove drops
					// only the first matching id.
					if (holder1.weixiu.getVisibility() == View.VISIBLE) {
						holder1.weixiu.setVisibility(View.GONE);
						holder1.img.setVisibility(View.VISIBLE);
						list.add(datas.get(position).get("id"));
					} else {
						holder1.weixiu.setVisibility(View.VISIBLE);
						holder1.img.setVisibility(View.GONE);
						list.remove(datas.get(position).get("id"));
					}
				}
			});
		}
		return converView;
	}

	private class ViewHolder {
		private TextView button1;
		private TextView button3;
		private RelativeLayout button2;
		private ImageView img;
		private TextView text;
		private TextView weixiu;
	}
}
