/*
 * Binds bill records to recycled rows whose five text views are kept in a ViewHolder on the row
 * tag. Each getView call copies name, period and amount, then builds a room line from address and
 * owner. It then picks a state text and colour from the paid flag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_data;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Paid water / electricity / gas bills: bill name, period, room, amount and payment time. Taps
 * are handled by the list's item listener.
 */
public class HydropowerCoalCaptureHistoryAdapter extends BaseAdapter {
	private List<Bill_data> list;
	private Context context;

	public HydropowerCoalCaptureHistoryAdapter(List<Bill_data> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_capture, parent, false);
			holder.tv_capture_name = (TextView) convertView.findViewById(R.id.tv_capture_name);
			holder.tv_capture_period = (TextView) convertView.findViewById(R.id.tv_capture_period);
			holder.tv_capture_room = (TextView) convertView.findViewById(R.id.tv_capture_room);
			holder.tv_capture_amount = (TextView) convertView.findViewById(R.id.tv_capture_amount);
			holder.tv_capture_state = (TextView) convertView.findViewById(R.id.tv_capture_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Bill_data item = list.get(position);
		holder.tv_capture_name.setText(item.getBill_name());
		// The period comes from the getter named bill_data, not from the bill name.
		holder.tv_capture_period.setText(item.getBill_data());
		holder.tv_capture_amount.setText("¥" + item.getAmount());
		String room = item.getRoom_address() == null ? "" : item.getRoom_address();
		// The owner name is added only when non-empty, so a null address with owner "X" gives "
		// X".
		if (item.getOwner_name() != null && item.getOwner_name().length() > 0) {
			room = room + "  " + item.getOwner_name();
		}
		holder.tv_capture_room.setText(room);
		// Only "Y" counts as paid; "N", null or any other value shows the unpaid text. When paid,
		// a non-null time is added after one space.
		if ("Y".equals(item.getIs_paid())) {
			String paidTime = item.getPaid_time() == null ? "" : " " + item.getPaid_time();
			holder.tv_capture_state.setText("已缴费" + paidTime);
			// The colour is set in both branches so a recycled row does not keep the previous
			// bill's colour.
			holder.tv_capture_state.setTextColor(0xFF4CAF50);
		} else {
			holder.tv_capture_state.setText("未缴费");
			holder.tv_capture_state.setTextColor(0xFFE64340);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_capture_name;
		TextView tv_capture_period;
		TextView tv_capture_room;
		TextView tv_capture_amount;
		TextView tv_capture_state;
	}
}
