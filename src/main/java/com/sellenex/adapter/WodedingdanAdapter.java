/*
 * Shows order rows with number, add time and price, plus one of three action labels chosen from
 * is_pay and pay_type. getView toggles which label is visible. When both values are "0", it wires
 * the text_qufukuan label to open ShangchengJiaofeiActivity. Rows are recycled through a tag-held
 * ViewHolder.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.activity.ShangchengJiaofeiActivity;
import com.sellenex.meilin.R;

import item.WodedingdanItem;

import java.util.List;

public class WodedingdanAdapter extends BaseAdapter {
	private List<WodedingdanItem> datas;
	private Context context;
	/**
	 * A shared Intent field, rebuilt on each tap before the activity starts.
	 */
	private Intent intent;

	public WodedingdanAdapter(Context context, List<WodedingdanItem> datas) {
		super();
		this.context = context;
		this.datas = datas;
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
					R.layout.wodedingdan_item2, null);
			holder.text1 = (TextView) converView.findViewById(R.id.text1);
			holder.text2 = (TextView) converView.findViewById(R.id.text2);
			holder.text3 = (TextView) converView.findViewById(R.id.text3);
			holder.text_qufukuan = (TextView) converView
					.findViewById(R.id.text_qufukuan);
			holder.text_pingjia = (TextView) converView
					.findViewById(R.id.text_yifukuan);
			holder.text_huodao = (TextView) converView
					.findViewById(R.id.text_huodao);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// is_pay "1" shows only text_pingjia. is_pay "0" then splits on pay_type: "0" shows only
		// text_qufukuan and "1" shows only text_huodao. Any other combination sets no visibility,
		// so a recycled row keeps the labels of its previous item. A null is_pay throws, and so
		// does a null pay_type when is_pay is "0".
		if (datas.get(position).getIs_pay().equals("1")) {
			holder.text_huodao.setVisibility(View.GONE);
			holder.text_qufukuan.setVisibility(View.GONE);
			holder.text_pingjia.setVisibility(View.VISIBLE);
		} else if (datas.get(position).getIs_pay().equals("0")) {
			if (datas.get(position).getPay_type().equals("0")) {
				holder.text_pingjia.setVisibility(View.GONE);
				holder.text_huodao.setVisibility(View.GONE);
				holder.text_qufukuan.setVisibility(View.VISIBLE);
				// The listener is set only in this branch and captures the final position. A tap
				// puts the item's getId() value in the "order_no" extra.
				holder.text_qufukuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent = new Intent(context,
								ShangchengJiaofeiActivity.class);
						intent.putExtra("order_no", datas.get(position).getId());
						context.startActivity(intent);
					}
				});
			} else if (datas.get(position).getPay_type().equals("1")) {
				holder.text_pingjia.setVisibility(View.GONE);
				holder.text_qufukuan.setVisibility(View.GONE);
				holder.text_huodao.setVisibility(View.VISIBLE);
			}
		}
		holder.text1.setText(datas.get(position).getOrder_no());
		holder.text2.setText(datas.get(position).getAddtime());
		// The price is shown as received with a ￥ prefix; no formatting is applied.
		holder.text3.setText("￥" + datas.get(position).getPrice());
		return converView;
	}

	private class ViewHolder {
		private TextView text1;
		private TextView text2;
		private TextView text3;
		private TextView text_qufukuan;
		private TextView text_pingjia;
		private TextView text_huodao;
	}
}
