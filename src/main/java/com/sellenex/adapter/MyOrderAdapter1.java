/*
 * Binds each order to a list row showing the seller, status, item count, total with shipping, a
 * nested product list and two action buttons whose labels depend on the order status. Child views
 * are looked up once per new row and kept in a ViewHolder stored in the row's tag. The buttons do
 * not act on their own. A click posts a Message to the caller's Handler with what set to 514 for
 * the left button or 515 for the right, and arg1 set to the row position. The handler therefore
 * has to read that order's status to know which labelled action was pressed.
 */
package com.sellenex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * 订单列表的Adapter
 *
 */
public class MyOrderAdapter1 extends BaseAdapter {

	/**
	 * The caller owns this list. It is read by position on every bind, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<OrderListBean.ReturnDataBean> datas;
	private Context context;
	/**
	 * Receives the 514 and 515 button messages, so it must be non-null before any button is
	 * clicked.
	 */
	private Handler handler;

	public MyOrderAdapter1(List<OrderListBean.ReturnDataBean> datas, Context context, Handler handler) {
		this.datas = datas;
		this.context = context;
		this.handler = handler;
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

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		/*** 商家名称 */
		private TextView tvOrderNumber;
		/*** 订单状态 */
		private TextView tvOrderState;
		/*** 共几件商品 */
		private TextView tvTotal;
		/*** 合计金额(含运费) */
		private TextView tvMoney;
		/*** 订单详情展开的内容 */
		private RecyclerView mRecyclerView;
		/*** 底部左侧按钮 */
		private TextView btnLeft;
		/*** 底部右侧按钮 */
		private TextView btnRight;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means there is no recycled row to reuse, so a new one is inflated and
		// its views are looked up. Otherwise the holder saved with setTag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent drops the root layout params of the item layout, which
			// is why the InflateParams lint warning is suppressed.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_order_centers_commodity_order_my_order1_item, null);
			viewHolder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
			viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_orderState);
			viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.btnLeft = (TextView) convertView.findViewById(R.id.btn_left);
			viewHolder.btnRight = (TextView) convertView.findViewById(R.id.btn_right);
			viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.ll_orderDetail);
			// Keeping the nested RecyclerView unfocusable stops it from taking focus away from the
			// list row.
			viewHolder.mRecyclerView.setFocusable(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String goodsSize = datas.get(position)
								.getProduct_info()
								.getProduct_list()
								.size() + "";
		String goodTotal = datas.get(position)
								.getProduct_info()
								.getTotal_nums()
								+ "";
		// The count label shows the server's total_nums value, not the number of entries in
		// product_list.
		viewHolder.tvTotal.setText("共" + goodTotal + "件商品");

		List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = datas.get(position)
												  .getProduct_info()
												  .getProduct_list();
		// A new nested adapter and layout manager are built on every bind, replacing whatever the
		// recycled row showed before.
		ShopingListAdapter adapter = new ShopingListAdapter(product_list, context);
		viewHolder.mRecyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		// Auto-measure lets the nested list size itself to its items inside the row.
		layoutManager.setAutoMeasureEnabled(true);
		viewHolder.mRecyclerView.setLayoutManager(layoutManager);

		String sellerName = datas.get(position)
								 .getSeller_name();
		// A null or empty seller name writes an empty string, so a recycled row does not keep the
		// previous seller.
		if (!TextUtils.isEmpty(sellerName)) {
			viewHolder.tvOrderNumber.setText(sellerName);
		} else {
			viewHolder.tvOrderNumber.setText("");
		}
		viewHolder.tvOrderState.setText(datas.get(position)
											 .getOrder_status());

		OrderListBean.ReturnDataBean returnDataBean = datas.get(position);
		String courier_fee = returnDataBean.getCourier_fee();//运费
		String total_price = returnDataBean.getTotal_price();//支付金额
		// Both amounts are shown as received. For example, total 58.00 and fee 8.00 give
		// 合计:¥58.00(含运费 ¥8.00).
		viewHolder.tvMoney.setText("合计:¥" + total_price + "(含运费 ¥" + courier_fee + ")");

		// 根据订单状态设置底部按钮
		if (TextUtils.equals(datas.get(position)
								  .getOrder_status(), "已下单")) {
			// Both button texts are written here so a recycled row never keeps old labels.
			viewHolder.btnLeft.setVisibility(View.VISIBLE);
			viewHolder.btnLeft.setText("取消订单");
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("去付款");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "已取消") || TextUtils.equals(
		datas.get(position)
			 .getOrder_status(), "已退单") || TextUtils.equals(datas.get(position)
																   .getOrder_status(), "已换货")) {
			// Cancelled, returned and exchanged orders show only the right-hand delete button.
			viewHolder.btnLeft.setVisibility(View.GONE);
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("删除订单");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "拒绝退单")) {
			// 判断退单类型(type:仅退款)
			if (datas.get(position)
					 .getRefund_info()
					 .getType()
					 .equals("仅退款")) {
				// A refused refund whose type is 仅退款 gets the left confirm-receipt button, and any
				// other refund type hides it.
				viewHolder.btnLeft.setVisibility(View.VISIBLE);
				viewHolder.btnLeft.setText("确认收货");
			} else {
				viewHolder.btnLeft.setVisibility(View.GONE);
			}
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("删除订单");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "已完成")) {
			viewHolder.btnLeft.setVisibility(View.VISIBLE);
			viewHolder.btnLeft.setText("申请售后");
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("删除订单");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "已签收") || TextUtils.equals(
		datas.get(position)
			 .getOrder_status(), "待评价")) {
			// For example, a 待评价 order shows 申请售后 on the left and 去评论 on the right.
			viewHolder.btnLeft.setVisibility(View.VISIBLE);
			viewHolder.btnLeft.setText("申请售后");
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("去评论");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "已发货")) {
			viewHolder.btnLeft.setVisibility(View.VISIBLE);
			viewHolder.btnLeft.setText("申请售后");
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("确认收货");
		} else if (TextUtils.equals(datas.get(position)
										 .getOrder_status(), "已支付")) {
			viewHolder.btnLeft.setVisibility(View.GONE);
			viewHolder.btnRight.setVisibility(View.VISIBLE);
			viewHolder.btnRight.setText("申请售后");
		} else {
			// Any status not matched above, including null, hides both buttons.
			viewHolder.btnLeft.setVisibility(View.GONE);
			viewHolder.btnRight.setVisibility(View.GONE);
		}

		// 右侧按钮点击，通知handler(515)
		viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listeners are replaced on every bind, so the captured position is always this
				// row's current one. The message carries no label, so the handler must work out
				// the action from the order at arg1.
				Message msg = new Message();
				msg.arg1 = position;
				msg.what = 515;
				// sendMessage only queues the message, and the handler runs it later on its own
				// thread.
				handler.sendMessage(msg);
			}
		});
		// 左侧按钮点击，通知handler(514)
		viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button sends 514 with the same position, whichever label it currently
				// shows.
				Message msg = new Message();
				msg.arg1 = position;
				msg.what = 514;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
