/*
 * Shows a grid of drawable resource ids as images. Tapping an image opens LlyImage with the tapped
 * position, the list size and a "qufen" value of 0.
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

import java.util.List;

public class LlyPersonalDetailAdapter extends BaseAdapter {
	private List<Integer> list;

	public LlyPersonalDetailAdapter(List<Integer> list) {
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
		if (convertView == null) {
			Holder hd = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_personal_detail_gv_item, null);
			hd.iv = (ImageView) convertView.findViewById(R.id.iv_ii_img);
			convertView.setTag(hd);
		}
		// The click listener is set before the image on each bind and captures this call's
		// position.
		Holder ho = (Holder) convertView.getTag();
		ho.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parent.getContext(), LlyImage.class);
				intent.putExtra("where", position);
				intent.putExtra("size", list.size());
				// qufen 0 here and 1 in LlyNeiItemAdapter are the only differences between the
				// extras the two adapters send to LlyImage.
				intent.putExtra("qufen", 0);
				parent.getContext().startActivity(intent);
			}
		});
		Integer integer = list.get(position);
		// Each Integer is used directly as a drawable resource id.
		ho.iv.setImageResource(integer);
		return convertView;
	}

	class Holder {
		ImageView iv;
	}
}
