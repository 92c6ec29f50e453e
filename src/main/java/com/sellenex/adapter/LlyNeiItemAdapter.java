/*
 * Shows one lly_neighborhood_item_item row per Integer. Tapping a row's image opens LlyImage with
 * the tapped position, the list size and a "qufen" value of 1.
 */
package com.sellenex.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellenex.lly.LlyImage;
import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlyNeiItemAdapter extends BaseAdapter {
	private ArrayList<Integer> list;

	public LlyNeiItemAdapter(ArrayList<Integer> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// The Holder is created only with a newly inflated view, so the tag read back below is set
		// for every view this adapter inflated.
		if (convertView == null) {
			Holder hd = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_neighborhood_item_item, null);
			hd.iv = (ImageView) convertView.findViewById(R.id.iv_ii_img);
			convertView.setTag(hd);
		}
		Holder ho = (Holder) convertView.getTag();
		Integer integer = list.get(position);
		ho.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, tapping the third of five items sends where=2 and size=5; the
				// parent's context starts the activity.
				Intent intent = new Intent(parent.getContext(), LlyImage.class);
				intent.putExtra("where", position);
				intent.putExtra("size", list.size());
				intent.putExtra("qufen", 1);
				parent.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView iv;
	}
}
