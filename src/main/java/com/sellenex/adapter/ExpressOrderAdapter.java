/*
 * Fills express-order rows from ExpressOderBean.ReturnDataBean entries with the holder-recycling
 * pattern, and the Activity supplies the inflater context. getView overwrites all five text fields
 * on each call, so recycled rows show only the current order.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.ExpressOderBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Express pick-up orders: order number, state, sender and phone, pick-up address and order
 * time. Taps are handled by the list's item listener (order details); the handler is the screen's.
 */
public class ExpressOrderAdapter extends BaseAdapter {
	private List<ExpressOderBean.ReturnDataBean> list;
	private Handler handler;
	private Activity context;

	/**
	 * Unlike the other adapters, the list comes first and the Activity last.
	 */
	public ExpressOrderAdapter(List<ExpressOderBean.ReturnDataBean> list, Handler handler, Activity context) {
		this.list = list;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_express_order, parent, false);
			holder.tv_express_order_no = (TextView) convertView.findViewById(R.id.tv_express_order_no);
			holder.tv_express_status = (TextView) convertView.findViewById(R.id.tv_express_status);
			holder.tv_express_contacts = (TextView) convertView.findViewById(R.id.tv_express_contacts);
			holder.tv_express_address = (TextView) convertView.findViewById(R.id.tv_express_address);
			holder.tv_express_time = (TextView) convertView.findViewById(R.id.tv_express_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ExpressOderBean.ReturnDataBean item = list.get(position);
		// The order number is shown after the fixed label "订单号：".
		holder.tv_express_order_no.setText("订单号：" + item.getOrder_no());
		holder.tv_express_status.setText(item.getStatus());
		holder.tv_express_address.setText(item.getAddress_info());
		holder.tv_express_time.setText(item.getPost_time());
		// Contact and phone are joined by two spaces, and a null part becomes empty; for example,
		// contact "X" with a null phone shows "X  ".
		holder.tv_express_contacts.setText((item.getContacts() == null ? "" : item.getContacts()) + "  "
				+ (item.getTel() == null ? "" : item.getTel()));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_express_order_no;
		TextView tv_express_status;
		TextView tv_express_contacts;
		TextView tv_express_address;
		TextView tv_express_time;
	}
}
