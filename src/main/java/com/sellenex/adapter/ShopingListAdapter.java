/*
 * Binds one order's goods into a nested RecyclerView inside an order card and passes row taps
 * outward. Each bind loads the picture with Glide and fills in name, specification, price and
 * count. The click listener calls clickEnclosingRow, which climbs the view tree to the nearest
 * AdapterView ancestor and fires that list's item click for the card that holds the row.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * The goods of one order inside an order card: picture, name, specification, price and
 * quantity. A tap on a goods row counts as a tap on the order card around it (the order list's
 * item listener opens the order).
 */
public class ShopingListAdapter extends RecyclerView.Adapter<ShopingListAdapter.ViewHolder> {
	/**
	 * Used as given, not copied; null means no rows.
	 */
	private List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> list;
	private Context context;

	public ShopingListAdapter(List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/** Hands the tap to the list row that holds this nested list. */
	private static void clickEnclosingRow(View view) {
		// child tracks the view directly below the current parent, so when the loop stops it is
		// the card that is an item of the AdapterView. Example: the chain goods row, RecyclerView,
		// card layout, ListView leaves child as the card layout.
		View child = view;
		android.view.ViewParent parent = view.getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			child = (View) parent;
			parent = parent.getParent();
		}
		// If no AdapterView ancestor is found, the tap is dropped without any effect.
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(child);
			// INVALID_POSITION comes back when the card is not an item of the list, and then no
			// item click is sent.
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean item = list.get(position);
		Glide.with(context).load(item.getGoods_images()).into(holder.iv_order_goods_img);
		holder.tv_order_goods_name.setText(item.getGoods_name());
		holder.tv_order_goods_standard.setText(item.getStandard() == null ? "" : item.getStandard());
		holder.tv_order_goods_price.setText("¥" + item.getGoods_price());
		holder.tv_order_goods_num.setText("x" + item.getGoods_num());
		// Set on every bind because holders are reused; the new listener replaces the one from the
		// row's previous item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEnclosingRow(v);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_order_goods_img;
		TextView tv_order_goods_name;
		TextView tv_order_goods_standard;
		TextView tv_order_goods_price;
		TextView tv_order_goods_num;

		ViewHolder(View itemView) {
			super(itemView);
			iv_order_goods_img = (ImageView) itemView.findViewById(R.id.iv_order_goods_img);
			tv_order_goods_name = (TextView) itemView.findViewById(R.id.tv_order_goods_name);
			tv_order_goods_standard = (TextView) itemView.findViewById(R.id.tv_order_goods_standard);
			tv_order_goods_price = (TextView) itemView.findViewById(R.id.tv_order_goods_price);
			tv_order_goods_num = (TextView) itemView.findViewById(R.id.tv_order_goods_num);
		}
	}
}
