/*
 * Shows shop categories, one per row, each with its name, a coloured tag and the first two goods
 * of that category side by side. datas1 holds the categories, and datas2_2 holds the goods list
 * for each category at the same index; getView reads both by position. A tap on either goods panel
 * opens ShangchengDetailActivity with that item's id. The more link opens SecondFenleiActivity for
 * the category with rq set to "all". Rows are recycled through a tag-held HolderView.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.activity.SecondFenleiActivity;
import com.sellenex.meilin.R;
import com.sellenex.shopping.ShangchengDetailActivity;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.List;
import java.util.Map;

public class ShangchengListAdapter extends BaseAdapter {
	private List<Map<String, String>> datas1;
	/**
	 * Runs parallel to datas1: entry i is the goods list of category i. Each entry must hold at
	 * least two maps, because getView reads indices 0 and 1 without a check, and fewer throws
	 * IndexOutOfBoundsException.
	 */
	private List<List<Map<String, String>>> datas2_2;
	private Context context;
	/**
	 * One Intent field is shared by all listeners, and each tap builds a new Intent in it before
	 * starting the activity.
	 */
	private Intent intent;

	public ShangchengListAdapter(Context context,
			List<Map<String, String>> datas1,
			List<List<Map<String, String>>> datas2) {
		super();
		this.context = context;
		this.datas1 = datas1;
		this.datas2_2 = datas2;
	}

	@Override
	public int getCount() {
		// The row count follows datas1 alone, so datas2_2 must be at least as long or getView
		// throws.
		return datas1.size();
	}

	@Override
	public Object getItem(int position) {
		return datas1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		HolderView holder = null;
		if (converView == null) {
			holder = new HolderView();
			converView = LayoutInflater.from(context).inflate(
					R.layout.shangcheng_list_item2, null);
			holder.fenlei = (RelativeLayout) converView
					.findViewById(R.id.fenlei);
			holder.imageView1 = (LoadNetImageView) converView
					.findViewById(R.id.imageview1);
			holder.imageView2 = (LoadNetImageView) converView
					.findViewById(R.id.imageview2);
			holder.title1 = (TextView) converView.findViewById(R.id.title1);
			holder.title2 = (TextView) converView.findViewById(R.id.title2);
			holder.price1 = (TextView) converView.findViewById(R.id.price1);
			holder.price2 = (TextView) converView.findViewById(R.id.price2);
			holder.lin1 = (LinearLayout) converView.findViewById(R.id.lin1);
			holder.lin2 = (LinearLayout) converView.findViewById(R.id.lin2);
			holder.text_fenlei = (TextView) converView
					.findViewById(R.id.text_fenlei);
			holder.more = (TextView) converView.findViewById(R.id.more);
			converView.setTag(holder);
		} else {
			holder = (HolderView) converView.getTag();
		}
		holder.text_fenlei.setText(datas1.get(position).get("cat_name"));
		holder.imageView1.setImageUrl(context, datas2_2.get(position).get(0)
				.get("goods_img"));
		// The price string is shown as received with a ￥ prefix; no number formatting is applied.
		holder.price1.setText("￥"
				+ datas2_2.get(position).get(0).get("goods_price"));
		holder.title1.setText(datas2_2.get(position).get(0).get("goods_name"));
		holder.imageView2.setImageUrl(context, datas2_2.get(position).get(1)
				.get("goods_img"));
		holder.price2.setText("￥"
				+ datas2_2.get(position).get(1).get("goods_price"));
		holder.title2.setText(datas2_2.get(position).get(1).get("goods_name"));
		// The background colour cycles every five rows. For example, position 7 gives 7 % 5 = 2,
		// so green, and position 10 gives 0, so yellow. Each remainder from 0 to 4 has a case, so
		// a recycled row's old colour is always replaced.
		switch (position % 5) {
		case 0:
			holder.fenlei.setBackgroundResource(R.color.item_yellow);
			break;
		case 1:
			holder.fenlei.setBackgroundResource(R.color.item_blue);
			break;
		case 2:
			holder.fenlei.setBackgroundResource(R.color.item_green);
			break;
		case 3:
			holder.fenlei.setBackgroundResource(R.color.item_orange);
			break;
		case 4:
			holder.fenlei.setBackgroundResource(R.color.item_red);
			break;
		}
		// All three listeners are set on every bind, replacing those of the row's previous
		// position. Each captures the final position so it can look up its goods when tapped.
		holder.lin1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, ShangchengDetailActivity.class);
				intent.putExtra("id", datas2_2.get(position).get(0).get("id"));
				context.startActivity(intent);
			}
		});
		holder.lin2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, ShangchengDetailActivity.class);
				intent.putExtra("id", datas2_2.get(position).get(1).get("id"));
				context.startActivity(intent);
			}
		});
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, SecondFenleiActivity.class);
				// The category's cat_id travels in the "id" extra.
				intent.putExtra("id", datas1.get(position).get("cat_id"));
				intent.putExtra("rq", "all");
				context.startActivity(intent);
			}
		});
		return converView;
	}

	private class HolderView {
		private TextView title1;
		private TextView title2;
		private RelativeLayout fenlei;
		private LoadNetImageView imageView1;
		private LoadNetImageView imageView2;
		private TextView price1;
		private TextView price2;
		private LinearLayout lin1;
		private LinearLayout lin2;
		private TextView text_fenlei;
		private TextView more;
	}
}
