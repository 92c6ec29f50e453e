/*
 * Binds repair merchants to a RecyclerView. onCreateViewHolder inflates a row whose views the
 * ViewHolder looks up once, and onBindViewHolder fills those views from the merchant at that
 * position. It also sets a click listener that starts the store screen with the merchant's id.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.Homemaking;
import com.sellenex.meilin.R;
import com.sellenex.wuye.WeiXiuStore;

import java.util.List;

/**
 * Repair merchants: logo, name, star rating and average price. Tapping one opens the
 * merchant's store (WeiXiuStore, extra "sellerId").
 */
public class WeiXiuShangJiaAdapter extends RecyclerView.Adapter<WeiXiuShangJiaAdapter.ViewHolder> {
	private List<Homemaking.ReturnDataBean.HsmchBean> list;
	private Context context;

	public WeiXiuShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_weixiu_shangjia, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final Homemaking.ReturnDataBean.HsmchBean item = list.get(position);
		// Glide loads the logo asynchronously into the view, replacing any earlier load into the
		// same reused view.
		Glide.with(context).load(item.getMax_ico()).into(holder.iv_mch_ico);
		holder.tv_mch_name.setText(item.getMch_name());
		// The average price is shown as given after a yuan sign, e.g. "58" becomes "¥58".
		holder.tv_mch_price.setText("¥" + item.getAverage_price());
		// The rating falls back to 0 for an empty or missing star value and for text that is not a
		// number; "4.5" parses to four and a half stars.
		float star = 0f;
		try {
			star = TextUtils.isEmpty(item.getStar()) ? 0f : Float.parseFloat(item.getStar());
		} catch (NumberFormatException e) {
			star = 0f;
		}
		holder.rb_mch_star.setRating(star);
		// The listener is set again on every bind and captures the final item, so a reused row
		// always opens the merchant it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WeiXiuStore.class);
				intent.putExtra("sellerId", item.getMch_id());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_mch_ico;
		TextView tv_mch_name;
		RatingBar rb_mch_star;
		TextView tv_mch_price;

		ViewHolder(View itemView) {
			super(itemView);
			iv_mch_ico = (ImageView) itemView.findViewById(R.id.iv_mch_ico);
			tv_mch_name = (TextView) itemView.findViewById(R.id.tv_mch_name);
			rb_mch_star = (RatingBar) itemView.findViewById(R.id.rb_mch_star);
			tv_mch_price = (TextView) itemView.findViewById(R.id.tv_mch_price);
		}
	}
}
