/*
 * Shows lly_section_item rows, each binding one BinForSection's image, title and content. Child
 * views are looked up once per inflated row and cached in a Holder on the view's tag.
 */
package com.sellenex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.lly.BinForSection;
import com.sellenex.meilin.R;

import java.util.ArrayList;

public class LlySectionAdapter extends BaseAdapter {
	private ArrayList<BinForSection> list;

	public LlySectionAdapter(ArrayList<BinForSection> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent, so the list attaches the row itself.
		if (convertView == null) {
			Holder hd = new Holder();
			convertView = LayoutInflater
					.from(parent.getContext()).inflate(
							R.layout.lly_section_item, null);
			hd.img = (ImageView) convertView
					.findViewById(R.id.iv_section_img);
			hd.title = (TextView) convertView
					.findViewById(R.id.tv_section_title);
			hd.content = (TextView) convertView
					.findViewById(R.id.tv_section_content);
			convertView.setTag(hd);
		}
		Holder ho = (Holder) convertView.getTag();
		BinForSection bfs = list.get(position);
		// getImg is used as a drawable resource id. All three fields are set on every bind, so a
		// reused row shows only this position's section.
		ho.img.setImageResource(bfs.getImg());
		ho.title.setText(bfs.getTitle());
		ho.content.setText(bfs.getContent());
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView title, content;
	}
}
