/*
 * Shows post rows with picture, type tag, title, comment count and time from the
 * wuye_fragment_item layout, one per ShouyeItem. getView chooses the placeholder or a network
 * image by img length, colours the type tag from five fixed values, and fills the text fields from
 * the item. Each HolderView keeps the tag's background drawable captured at inflation. An unknown
 * type therefore restores the layout's own look instead of losing its background.
 */
package com.sellenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
public class ShouyeAdapter2 extends BaseAdapter {
	private List<ShouyeItem> datas;
	private Context context;

	public ShouyeAdapter2(Context context, List<ShouyeItem> datas) {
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
					R.layout.wuye_fragment_item, null);
			holder.loadNetImageView = (LoadNetImageView) converView
					.findViewById(R.id.loadNetImageView);
			holder.type = (TextView) converView.findViewById(R.id.type);
			// This is captured right after inflation, before any bind applies a colour, so it is
			// the layout's own background. Taking it later could store a colour from a previous
			// item. Each holder keeps the drawable of its own view.
			holder.typeBackground = holder.type.getBackground();
			holder.title = (TextView) converView.findViewById(R.id.title);
			holder.number = (TextView) converView.findViewById(R.id.number);
			holder.time = (TextView) converView.findViewById(R.id.time);
			converView.setTag(holder);
		} else {
			holder = (HolderView) converView.getTag();
		}
		Log.v("TAG", "当前的图片名字---->" + datas.get(position).getImg());
		// A value under five characters counts as no image and shows the zanwutu drawable; longer
		// values go to setImageUrl. A null img throws.
		if (datas.get(position).getImg().length() < 5) {
			holder.loadNetImageView.setImageResource(R.drawable.zanwutu);
		} else {
			holder.loadNetImageView.setImageUrl(context, datas.get(position)
					.getImg());
		}
		holder.type.setText(datas.get(position).getBbs_type());
		// Exact match on these five bbs_type values picks the tag colour. Other values restore
		// the layout's original background. A null type throws.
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
			// Uses the drawable saved in this row's holder, so a row that showed a colour for its
			// last item returns to its inflated look.
			holder.type.setBackgroundDrawable(holder.typeBackground);
		}
		// The remaining text fields are set on every bind so recycled rows show the current item.
		holder.title.setText(datas.get(position).getTitle());
		holder.number.setText(datas.get(position).getComment_num());
		holder.time.setText(datas.get(position).getTime());
		return converView;
	}

	private class HolderView {
		private LoadNetImageView loadNetImageView;
		private TextView type;
		private Drawable typeBackground;
		private TextView title;
		private TextView number;
		private TextView time;
	}
}
