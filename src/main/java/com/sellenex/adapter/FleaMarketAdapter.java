/*
 * Binds flea-market entries to recycled rows through a ViewHolder kept in each row's tag, so
 * findViewById runs only when a row is first inflated. Each getView call reads one entry and picks
 * its picture through firstImage. It then builds the price and poster text from the entry's
 * fields, putting empty text or a fixed label where a field is missing. The list is held by
 * reference, so the owning screen must notify the adapter after changing it.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Flea-market rows (sell "S" / swap "E"): first picture, description, price or "换物", community,
 * poster and posting time. Taps are handled by the list's item listener; the handler is the owning
 * screen's.
 */
public class FleaMarketAdapter extends BaseAdapter {
	private Activity context;
	private List<FleaMarketBean.ReturnDataBean> list;
	private Handler handler;

	public FleaMarketAdapter(Activity context, List<FleaMarketBean.ReturnDataBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	/**
	 * Returns the small-picture path of the entry's first image, falling back to the full file
	 * when the small one is null. An entry with a null or empty image list yields null.
	 */
	private static String firstImage(FleaMarketBean.ReturnDataBean item) {
		if (item.getImages_json() == null || item.getImages_json().isEmpty()) {
			return null;
		}
		FleaMarketBean.ReturnDataBean.ImagesJsonBean image = item.getImages_json().get(0);
		return image.getFile_ico() != null ? image.getFile_ico() : image.getFile();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flea_market, parent, false);
			holder.iv_flea_img = (ImageView) convertView.findViewById(R.id.iv_flea_img);
			holder.tv_flea_info = (TextView) convertView.findViewById(R.id.tv_flea_info);
			holder.tv_flea_price = (TextView) convertView.findViewById(R.id.tv_flea_price);
			holder.tv_flea_community = (TextView) convertView.findViewById(R.id.tv_flea_community);
			holder.tv_flea_time = (TextView) convertView.findViewById(R.id.tv_flea_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FleaMarketBean.ReturnDataBean item = list.get(position);
		// Loaded on every bind so a recycled row's previous picture is replaced; a null path from
		// firstImage is passed to Glide unchanged.
		Glide.with(context).load(firstImage(item)).into(holder.iv_flea_img);
		holder.tv_flea_info.setText(item.getInfo());
		holder.tv_flea_community.setText(item.getCommunity_name());
		// Any type other than "E", including null, is shown as a price, so a missing price becomes
		// just the currency sign "¥".
		if ("E".equals(item.getType())) {
			holder.tv_flea_price.setText("换物");
		} else {
			holder.tv_flea_price.setText("¥" + (item.getPrice() == null ? "" : item.getPrice()));
		}
		// A null or empty nickname falls back to the fixed label. Name and time are joined by two
		// spaces, so nickname "abc" with a null post_time shows "abc  ".
		String who = item.getNick_name() == null || item.getNick_name().length() == 0 ? "管理员发布" : item.getNick_name();
		holder.tv_flea_time.setText(who + "  " + (item.getPost_time() == null ? "" : item.getPost_time()));
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_flea_img;
		TextView tv_flea_info;
		TextView tv_flea_price;
		TextView tv_flea_community;
		TextView tv_flea_time;
	}
}
