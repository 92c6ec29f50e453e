/*
 * Shows post rows, each with a picture, a type tag and a title, from a list of ShouyeItem. getView
 * loads the picture from the item's img value unless that value is too short, in which case a
 * local placeholder is shown. It colours the type tag by matching its text against five fixed
 * values. Rows are recycled through a tag-held HolderView.
 */
package com.sellenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.ShouyeItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class Shouye1Adapter extends BaseAdapter {
	private List<ShouyeItem> datas;
	private Context context;

	public Shouye1Adapter(Context context, List<ShouyeItem> datas) {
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
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View converView, ViewGroup parent) {
		HolderView holder = null;
		if (converView == null) {
			holder = new HolderView();
			converView = LayoutInflater.from(context).inflate(
					R.layout.shouye1_item, null);
			holder.loadNetImageView = (LoadNetImageView) converView
					.findViewById(R.id.loadNetImageView);
			holder.type = (TextView) converView.findViewById(R.id.type);
			holder.title = (TextView) converView.findViewById(R.id.title);
			converView.setTag(holder);
		} else {
			holder = (HolderView) converView.getTag();
		}
		// Strings shorter than five characters count as having no image. A four-character value
		// shows the zanwutu drawable, while a five-character one is passed to setImageUrl. A null
		// img throws.
		if (datas.get(position).getImg().length() < 5) {
			holder.loadNetImageView.setImageResource(R.drawable.zanwutu);
		} else {
			holder.loadNetImageView.setImageUrl(context, datas.get(position)
					.getImg());
		}
		holder.type.setText(datas.get(position).getBbs_type());
		// Matching is exact equals, and a null type throws. A value outside the five sets no
		// background, so the view keeps whatever background it already had from an earlier bind.
		if (datas.get(position).getBbs_type().equals("帮忙")) {
			holder.type.setBackgroundResource(R.color.item_red);
		} else if (datas.get(position).getBbs_type().equals("分享")) {
			holder.type.setBackgroundResource(R.color.item_yellow);
		} else if (datas.get(position).getBbs_type().equals("表扬")) {
			holder.type.setBackgroundResource(R.color.item_orange);
		} else if (datas.get(position).getBbs_type().equals("讨论")) {
			holder.type.setBackgroundResource(R.color.item_green);
		} else if (datas.get(position).getBbs_type().equals("活动")) {
			holder.type.setBackgroundResource(R.color.item_blue);
		}
		// The title is set on every bind, so a recycled row never shows the previous item's text.
		holder.title.setText(datas.get(position).getTitle());
		return converView;
	}

	private class HolderView {
		private LoadNetImageView loadNetImageView;
		private TextView type;
		private TextView title;
	}
}
