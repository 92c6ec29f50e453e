/*
 * Fills an AdapterView with repair bills, one row per RepairBill. Each row shows the repair
 * number, status, serving time and a description line. Rows are inflated once and their four text
 * views cached in the tag, so scrolling only rebinds the text.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.real.RepairBill;

import java.util.List;

//报修进度查询
public class PraseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; changes show only after the owner calls notifyDataSetChanged.
	 */
	List<RepairBill> Repairbills;
	public PraseAdapter(List<RepairBill> list,Context context){
		Repairbills = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return Repairbills.size();
	}

	@Override
	public Object getItem(int position) {
		return Repairbills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder;
		// New rows are inflated and tagged with their holder; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			mholder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.parse_item, null);
			mholder.tvhao = (TextView) convertView.findViewById(R.id.hao);
			mholder.tvstus = (TextView) convertView.findViewById(R.id.staus);
			mholder.tvtime = (TextView) convertView.findViewById(R.id.time);
			mholder.tvword = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mholder);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		mholder.tvhao.setText(Repairbills.get(position).getRepair_no());
		mholder.tvstus.setText(Repairbills.get(position).getRepair_status());
		mholder.tvtime.setText(Repairbills.get(position).getServing_time());
		// The parent class appears in square brackets before the description, so "Water" and
		// "Leak" give "[Water]Leak". A null part is printed as "null" by string concatenation.
		mholder.tvword.setText("["+Repairbills.get(position).getParent_class()+"]"+Repairbills.get(position).getDescription());

		return convertView;
	}
	class Holder{
		TextView tvhao,tvstus,tvtime,tvword;
	}
}
