/*
 * Fills coupon rows in a list view from CouponBean.ReturnDataBean entries, reusing row views
 * through a holder in the view tag. Each bind loads the shop icon with Glide, writes the coupon
 * texts, and picks the wording and colour of the state label from is_get. Taps are left to the
 * list.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Rows of nearby shops' coupons: shop, coupon name and amount, the spending condition, the
 * validity period and whether the user already holds it (is_get "Y") or can still take it.
 * The list's item listener takes or uses the coupon.
 */
public class SideDiscountAdapter extends BaseAdapter {
	private Context context;
	private List<CouponBean.ReturnDataBean> list;

	public SideDiscountAdapter(Context context, List<CouponBean.ReturnDataBean> list) {
		this.context = context;
		this.list = list;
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
		// Ids are positions, not coupon ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its views looked up only once; later binds reuse the holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_side_discount, parent, false);
			holder.iv_coupon_ico = (ImageView) convertView.findViewById(R.id.iv_coupon_ico);
			holder.tv_coupon_seller = (TextView) convertView.findViewById(R.id.tv_coupon_seller);
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_coupon_amount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
			holder.tv_coupon_condition = (TextView) convertView.findViewById(R.id.tv_coupon_condition);
			holder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
			holder.tv_coupon_state = (TextView) convertView.findViewById(R.id.tv_coupon_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CouponBean.ReturnDataBean item = list.get(position);
		Glide.with(context).load(item.getMin_ico()).into(holder.iv_coupon_ico);
		holder.tv_coupon_seller.setText(item.getSeller_name());
		holder.tv_coupon_name.setText(item.getCoupon_name());
		holder.tv_coupon_amount.setText("¥" + item.getCoupon_amount());
		// A missing condition shows as empty text.
		holder.tv_coupon_condition.setText(item.getCondition() == null ? "" : item.getCondition());
		// Start and end times are joined as received, between a fixed prefix and a separator,
		// without any parsing or formatting.
		holder.tv_coupon_time.setText("有效期：" + item.getStart_time() + " 至 " + item.getEnd_time());
		// Only the exact string Y counts as held; null or any other value shows the take-now
		// label.
		if ("Y".equals(item.getIs_get())) {
			holder.tv_coupon_state.setText("已领取，去使用");
			// Both branches set text and colour, because a reused row may still carry the other
			// state's colour.
			holder.tv_coupon_state.setTextColor(0xFF999999);
		} else {
			holder.tv_coupon_state.setText("立即领取");
			holder.tv_coupon_state.setTextColor(0xFFE64340);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_coupon_ico;
		TextView tv_coupon_seller;
		TextView tv_coupon_name;
		TextView tv_coupon_amount;
		TextView tv_coupon_condition;
		TextView tv_coupon_time;
		TextView tv_coupon_state;
	}
}
