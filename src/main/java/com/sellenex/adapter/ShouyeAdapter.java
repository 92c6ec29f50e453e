/*
 * Shows post rows with picture, type tag, title, comment count and time, one per ShouyeItem.
 * getView picks between a placeholder and a network image by the length of img, colours the type
 * tag from five fixed values, and fills the text fields straight from the item. Rows are recycled
 * through a tag-held HolderView, so every field is set again on each bind.
 */
package com.sellenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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
public class ShouyeAdapter extends BaseAdapter {
	private List<ShouyeItem> datas;
	private Context context;

	public ShouyeAdapter(Context context, List<ShouyeItem> datas) {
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
					R.layout.shouye_item, null);
			holder.loadNetImageView = (LoadNetImageView) converView
					.findViewById(R.id.loadNetImageView);
			holder.type = (TextView) converView.findViewById(R.id.type);
			holder.title = (TextView) converView.findViewById(R.id.title);
			holder.number = (TextView) converView.findViewById(R.id.number);
			holder.time = (TextView) converView.findViewById(R.id.time);
			converView.setTag(holder);
		} else {
			holder = (HolderView) converView.getTag();
		}
		// Writes the image value to the verbose log on every bind.
		Log.v("TAG", "当前的图片名字---->" + datas.get(position).getImg());
		// Values under five characters show the zanwutu drawable instead of a network load; for
		// example, a three-character img shows the placeholder. A null img throws.
		if (datas.get(position).getImg().length() < 5) {
			holder.loadNetImageView.setImageResource(R.drawable.zanwutu);
		} else {
			holder.loadNetImageView.setImageUrl(context, datas.get(position)
					.getImg());
		}
		holder.type.setText(datas.get(position).getBbs_type());
		// Only these five bbs_type values set a background colour. Any other value clears the
		// background. The type must not be null.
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
		} else {
			// Resource id 0 is what makes a recycled row drop the colour it got for its previous
			// item.
			holder.type.setBackgroundResource(0);
		}
		// Title, comment count and time are all set on every bind, because recycled rows still
		// hold the last item's text.
		holder.title.setText(datas.get(position).getTitle());
		holder.number.setText(datas.get(position).getComment_num());
		holder.time.setText(datas.get(position).getTime());
		return converView;
	}

	private class HolderView {
		private LoadNetImageView loadNetImageView;
		private TextView type;
		private TextView title;
		private TextView number;
		private TextView time;
	}
}
