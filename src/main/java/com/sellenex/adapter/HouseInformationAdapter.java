/*
 * Binds house listings to recycled rows whose five views are kept in a ViewHolder on the row tag.
 * Each getView call formats one listing: firstImage picks the picture, and nonNull turns missing
 * text fields into empty strings before they are joined. The listing's type then selects the price
 * unit. The list is held by reference, so the owning screen must notify the adapter after changing
 * it.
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
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Rows of the house market (sale "S"/"B", rent "R"/"W"): first picture, community and layout,
 * area and floor, price with its unit, posting time. Taps are handled by the list's item listener;
 * the handler is the owning screen's.
 */
public class HouseInformationAdapter extends BaseAdapter {
	private Activity context;
	private List<HouseAllFragmentBean.ReturnDataBean> list;
	private Handler handler;

	public HouseInformationAdapter(Activity context, List<HouseAllFragmentBean.ReturnDataBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	/**
	 * Keeps string joining from writing the word "null" into the row text.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Returns the first image's small path, else its full path; null when the listing has no
	 * images, and that null is passed to Glide unchanged.
	 */
	private static String firstImage(HouseAllFragmentBean.ReturnDataBean item) {
		if (item.getImages_json() == null || item.getImages_json().isEmpty()) {
			return null;
		}
		HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean image = item.getImages_json().get(0);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_house_information, parent, false);
			holder.iv_house_img = (ImageView) convertView.findViewById(R.id.iv_house_img);
			holder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
			holder.tv_house_info = (TextView) convertView.findViewById(R.id.tv_house_info);
			holder.tv_house_price = (TextView) convertView.findViewById(R.id.tv_house_price);
			holder.tv_house_time = (TextView) convertView.findViewById(R.id.tv_house_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HouseAllFragmentBean.ReturnDataBean item = list.get(position);
		Glide.with(context).load(firstImage(item)).into(holder.iv_house_img);
		// Set as given; a null time shows as empty text.
		holder.tv_house_time.setText(item.getPost_time());
		// The community name is followed by the layout only when one is present, so "A" and "B"
		// give "A • B", while an empty layout leaves just "A".
		String title = item.getCommunity_name() == null ? "" : item.getCommunity_name();
		if (item.getHousing_type() != null && item.getHousing_type().length() > 0) {
			title = title + " • " + item.getHousing_type();
		}
		holder.tv_house_title.setText(title);
		// Area and floor keep their labels even when both values are empty.
		holder.tv_house_info.setText("面积：" + nonNull(item.getArea()) + " m²   楼层：" + nonNull(item.getFloor()));
		// Only types "S" and "B" are priced as a total; every other type, including "R", "W" and
		// null, gets the per-month unit. Type "B" with price "120" shows "120 万元", and type "R"
		// with price "3000" shows "3000 元/月".
		if ("S".equals(item.getType()) || "B".equals(item.getType())) {
			holder.tv_house_price.setText(nonNull(item.getPrice()) + " 万元");
		} else {
			holder.tv_house_price.setText(nonNull(item.getPrice()) + " 元/月");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_house_img;
		TextView tv_house_title;
		TextView tv_house_info;
		TextView tv_house_price;
		TextView tv_house_time;
	}
}
