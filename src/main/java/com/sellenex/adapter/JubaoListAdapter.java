/*
 * Shows a single-choice list of strings as check boxes, with each row's checked state held in the
 * caller's parallel isbooleans list. getView copies the label and state into the row. A row click
 * sets that row's entry to true and every other entry to false, then redraws, so after any click
 * exactly one entry is true. isbooleans needs at least as many entries as datas, because getView
 * indexes it by every data position.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sellenex.meilin.R;

import java.util.List;

public class JubaoListAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;
	private List<Boolean> isbooleans;
	public JubaoListAdapter(List<String> datas, Context context,List<Boolean> isbooleans) {
		this.datas=datas;
		this.context=context;
		this.isbooleans=isbooleans;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null){
			holder=new Holder();
			convertView= LayoutInflater.from(context).inflate(R.layout.jubaolist_item,null);
			holder.checkBox= (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		holder.checkBox.setText(datas.get(position));
		if (isbooleans.get(position)){
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		
		// The listener is replaced on each bind, so position always matches the row's current
		// data, and the caller sees the choice through the shared isbooleans list. Example: with
		// three rows and the second one clicked, the list becomes false, true, false.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < isbooleans.size(); i++) {
					if (i==position){
						isbooleans.set(position,true);
					}else {
						isbooleans.set(i,false);
					}
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	class Holder{
		private CheckBox checkBox;
		
	}
	
}
