/*
 * Binds each water card entry to a row showing its logo, remarks as the name, price in 元 and
 * remaining count. Rows are recycled through a ViewHolder kept in the view tag, and each logo is
 * drawn by the ImageLoader the caller supplies.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.MyWaterCardListBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

/**
 * 水卡列表的Adapter
 *
 */
public class MyWaterCardAdapter extends BaseAdapter {
	/**
	 * The caller owns this list and it is read by index on every bind.
	 */
	private List<MyWaterCardListBean.ReturnDataBean> data;
	private Handler mHandler;
	private Context context;
	private ImageLoader imageLoad;

	public MyWaterCardAdapter(List<MyWaterCardListBean.ReturnDataBean> data, Handler mHandler, Context context, ImageLoader imageLoad) {
		this.data = data;
		this.mHandler = mHandler;
		this.context = context;
		this.imageLoad = imageLoad;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context)
								 .inflate(R.layout.my_water_card_item, null);
			// The image id comes from com.lzy.widget's R class rather than the app's, so
			// my_water_card_item must give its ImageView that id.
			viewHolder.image = (ImageView) view.findViewById(com.lzy.widget.R.id.image);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
			viewHolder.tvSurplusNumber = (TextView) view.findViewById(R.id.tv_surplusNumber);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		String logo = data.get(i)
						  .getWater_logo();
		// The view is tagged with the current logo before loading starts, so on a recycled row the
		// tag always names the image the row should now show.
		viewHolder.image.setTag(logo);
		imageLoad.showImageView(viewHolder.image, logo, context);
		viewHolder.tvName.setText(data.get(i)
									  .getRemarks());
		// For example, price 30 shows 30元 and nums 5 shows 剩余数量: 5.
		viewHolder.tvMoney.setText(data.get(i)
									   .getPrice() + "元");
		viewHolder.tvSurplusNumber.setText("剩余数量: " + data.get(i)
															  .getNums());
		return view;
	}

	class ViewHolder {
		public ImageView image;
		public TextView tvName;
		public TextView tvMoney;
		public TextView tvSurplusNumber;
	}
}
