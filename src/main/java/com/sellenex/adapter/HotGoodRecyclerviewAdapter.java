/*
 * Binds a shop's popular goods to a RecyclerView. onCreateViewHolder inflates a row whose holder
 * keeps the three views, and onBindViewHolder fills them from the item at that position. Each bind
 * also sets a click listener that captures that item and starts the goods detail screen with its
 * goods id.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * A shop's popular goods: picture, name and price. Tapping one opens the goods details
 * (DetailSortActivity, extra "goods_id").
 */
public class HotGoodRecyclerviewAdapter extends RecyclerView.Adapter<HotGoodRecyclerviewAdapter.ViewHolder> {
	private Context context;
	private List<StoreDetailBean.HotGoodsBean> list;

	public HotGoodRecyclerviewAdapter(Context context, List<StoreDetailBean.HotGoodsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_hot_goods, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final StoreDetailBean.HotGoodsBean item = list.get(position);
		Glide.with(context).load(item.getGoods_thumb()).into(holder.iv_hot_goods_thumb);
		holder.tv_hot_goods_name.setText(item.getGoods_name());
		// The shown price is the VIP price with a currency sign in front, with no other
		// formatting.
		holder.tv_hot_goods_price.setText("¥" + item.getVip_price());
		// The listener is replaced on every bind and captures the bound item, so a recycled row
		// opens the goods it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailSortActivity.class);
				intent.putExtra("goods_id", item.getGoods_id());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_hot_goods_thumb;
		TextView tv_hot_goods_name;
		TextView tv_hot_goods_price;

		ViewHolder(View itemView) {
			super(itemView);
			iv_hot_goods_thumb = (ImageView) itemView.findViewById(R.id.iv_hot_goods_thumb);
			tv_hot_goods_name = (TextView) itemView.findViewById(R.id.tv_hot_goods_name);
			tv_hot_goods_price = (TextView) itemView.findViewById(R.id.tv_hot_goods_price);
		}
	}
}
