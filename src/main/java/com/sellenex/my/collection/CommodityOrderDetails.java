/*
 * Shows the details of one shop order. The order id comes from the launching intent, either inside
 * a parcelable order item or as a plain string. xutils posts it with the saved user id and session
 * key, and the handler parses the reply into data, then calls initData to fill in the address,
 * status, delivery, invoice, product rows and amounts. initData also wires the customer service
 * button, which rebuilds mKefu_josn from the seller's service accounts, saves them as chat users
 * and opens a popup listing them. Tapping the product header collapses or expands the product
 * list.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.DingDanBean;
import com.sellenex.bean.bean.KeFuBean;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.bean.bean.ShangBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.hongbao.flake.FlakeView;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.PopupWindowPropertyShangKeFu;
import com.sellenex.util.SharePopwindows;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.sellenex.yunchart.utils.DemoHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城订单详情
 */
public class CommodityOrderDetails extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private FlakeView flakeView;
	private LinearLayout llyOrderDetail;
	private RelativeLayout rrPoint;
	private ImageView ivPoint;
	/**
	 * Starts true because the product list starts expanded; onClick flips it together with the
	 * list's visibility and the arrow icon.
	 */
	private boolean isShow = true;
	private TextView tvConsignee, tvContact, tvAddress;
	private TextView tvOrderNumber, tvOrderState, tvDeliverCompany, tvDeliverNumber, tvBuyTime,
			tvDeliveryTime, tvPayMode, tvInvoice, tvTotalMoney, tvDeliveryMoney, tvCouponMoney,
			tvIntegralMoney, tvRealityMoney, mSelletName;
	private TextView tvName, tvProductPrice, tvProductNumber, mTui, mPaystatus;
	private LoadNetImageView imgProduct;
	private Activity context;
	private LinearLayout mDeliver;
	private PopupWindow pop;
	private ImageView mHongBao;
	private Animation mShowAction;
	/**
	 * The order id sent to the server: first the intent's string, then replaced by the parcelable
	 * item's id when that item is present.
	 */
	private String mGorder_id;
	private OrderListBean.ReturnDataBean data1;
	private LinearLayout mJiFen;
	private LinearLayout mZhuFu;
	private TextView mKeFu;
	/**
	 * The current seller's service accounts, cleared and refilled on each tap of the service
	 * button; the popup's item listener indexes it by position.
	 */
	private List<ShangBean> mKefu_josn;
	private PopupWindowPropertyShangKeFu propertyKeFu;
	private ChatUserDao mChatUserDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_order_centers_commodity_order_details);
		context = this;
		mChatUserDao = ChatUserDao.getInstance(this);
		flakeView = new FlakeView(this);
		// Gives at least one integer digit and exactly two decimals, e.g. 37.5 becomes "37.50".
		mFormat = new DecimalFormat("######0.00");
		mShowAction = AnimationUtils.loadAnimation(context, R.anim.view_show);
		initView();
		initListener();
		// getData can hide mZhuFu and show the loading dialog, so the views must already be looked
		// up.
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		flakeView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flakeView.resume();
	}

	private void getData() {
		Intent intent = getIntent();
		data1 = intent.getParcelableExtra("data");
		mGorder_id = intent.getStringExtra("gorder_id");
		// The default of -1 when the extra is absent means only an explicit 0 hides the mZhuFu
		// section.
		int jifen = intent.getIntExtra("jifen", -1);
		if (jifen == 0) {
			mZhuFu.setVisibility(View.GONE);
		}
		// The parcelable item takes precedence over the string id; with neither, no request is
		// sent and the layout keeps its initial content.
		if (data1 != null) {
			mGorder_id = data1.getGorder_id();
			xutils(mGorder_id);
			// The dialog is only dismissed by the handler when the -181 reply arrives, so it is
			// shown only when online, the only case in which xutils sends anything.
			if (Futil.isNetworkConnected()) dialog.show();
		} else {
			if (!TextUtils.isEmpty(mGorder_id)) {
				xutils(mGorder_id);
				if (Futil.isNetworkConnected()) dialog.show();
			}
		}
	}

	public void xutils(String order_id) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			// Encrypt.setMap is given the api, module and action names before the user-specific
			// parameters are added.
			Encrypt.setMap(map, "ml_api", "shop", "order_info");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// The reply is delivered to handler with what = -181, the code it matches, so the two
			// values must change together.
			map.put("gorder_id", order_id);
			map.toString();
			// 上传服务器
			Futil.xutils("https://v4.shop-api.example/", map, handler, -181);
		} else {
			ToastUtil.show("无网络");
		}
	}

	private void initPop() {
		// Does nothing until the service button has filled mKefu_josn. The popup is built once and
		// then reused on later calls.
		if (mKefu_josn != null) {
			if (propertyKeFu == null) {
				propertyKeFu = new PopupWindowPropertyShangKeFu(context, mKefu_josn);
				propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {

					@Override
					public void onClick(int position) {
						//回复聊天
						ShangBean shangBean = mKefu_josn.get(position);
						// position is read against mKefu_josn at tap time, so it reflects the list
						// as refilled by the latest button tap.
						String nick_name = shangBean.getNick_name();
						String chat_account = shangBean.getChat_account();
						DemoHelper.getInstance().SendToUser(context, chat_account, nick_name, shangBean.getAvatar());
					}
				});
			}
			propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
		}
	}

	/**
	 * Runs only from the handler after a successful parse. It reads return_data, seller_info,
	 * address_info and product_info without null checks, so the reply must contain all of them.
	 */
	private void initData() {

		mKeFu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入聊天页面

				if (mKefu_josn == null) {
					// The list is created on the first tap and cleared on later taps, so repeated
					// taps do not pile up duplicate accounts.
					mKefu_josn = new ArrayList<>();
				} else {
					mKefu_josn.clear();
				}
				DingDanBean.ReturnDataBean.SellerInfoBean seller_info = data.getReturn_data().getSeller_info();
				List<DingDanBean.ReturnDataBean.SellerInfoBean.KefuJosnBean> kefu_josn = seller_info.getKefu_josn();
				if (kefu_josn != null && kefu_josn.size() > 0) {
					// Only the first account's chat_account decides whether the seller is shown as
					// reachable; later accounts may have empty ones.
					String chat_account = kefu_josn.get(0).getChat_account();
					String welcomes = seller_info.getWelcomes();
					KeFuBean keFuBean = new KeFuBean();
					List<ShangBean> shangBeans = new ArrayList<>();
					for (int j = 0; j < kefu_josn.size(); j++) {
						DingDanBean.ReturnDataBean.SellerInfoBean.KefuJosnBean kefuJosnBean = kefu_josn.get(j);
						String pic = kefuJosnBean.getAvatar();//头像
						String chat_accounts = kefuJosnBean.getChat_account();//chat_account
						String chat_pwd = kefuJosnBean.getChat_pwd();//chat_pwd
						String nick_name = kefuJosnBean.getNick_name();//nick_name
						String ture_name = kefuJosnBean.getTure_name();//ture_name
						String user_id = kefuJosnBean.getUser_id();//user_id
						ShangBean shangBean = new ShangBean();
						shangBean.setAvatar(pic);
						shangBean.setChat_account(chat_accounts);
						shangBean.setChat_pwd(chat_pwd);
						shangBean.setNick_name(nick_name);
						shangBean.setTure_name(ture_name);
						shangBean.setUser_id(user_id);
						shangBeans.add(shangBean);
					}

					mKefu_josn.addAll(shangBeans);

					keFuBean.setShangBean(shangBeans);
					keFuBean.setWelcomes(welcomes);
					//有客服账号时保存聊天用户
					if (!TextUtils.isEmpty(chat_account)) {
						List<ShangBean> list = keFuBean.getShangBean();
						for (int a = 0; a < list.size(); a++) {
							ShangBean shangBean = list.get(a);
							String chat_account1 = shangBean.getChat_account();
							// Each account is matched by chat_account: an existing chat user gets
							// its nickname and avatar refreshed, otherwise a new chat user is
							// added.
							List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(chat_account1);
							if (chatUsers != null && chatUsers.size() > 0) {
								ChatUser chatUser = chatUsers.get(0);
								String user_id = shangBean.getAvatar();
								String nick_name = shangBean.getNick_name();
								chatUser.setNick_name(nick_name);
								chatUser.setAvatar(user_id);
								mChatUserDao.update(chatUser);
							} else {
								ChatUser chatUser = new ChatUser();
								String user_id = shangBean.getAvatar();
								String nick_name = shangBean.getNick_name();
								String chat_account2 = shangBean.getChat_account();
								chatUser.setAvatar(user_id);
								chatUser.setNick_name(nick_name);
								chatUser.setChat_account(chat_account2);
								mChatUserDao.add(chatUser);
							}
						}
						//开启聊天页面弹窗
						initPop();
					} else {
						ToastUtil.show("当前商家暂不在线");
					}
				} else {
					// Reached when the seller has no service accounts at all, giving the same
					// "merchant offline" toast as an empty first account.
					ToastUtil.show("当前商家暂不在线");
				}
			}
		});


		mSelletName.setText(data.getReturn_data().getSeller_info().getSeller_name());
		tvConsignee.setText(data.getReturn_data().getAddress_info().getConsignee());
		tvContact.setText(data.getReturn_data().getAddress_info().getContact());
		DingDanBean.ReturnDataBean.AddressInfoBean address_info = data.getReturn_data().getAddress_info();
		// The parts are joined with no separator: province, city, area, then detailed address.
		String s = address_info.getProvince() + address_info.getCity() + address_info.getArea() + address_info.getDetailed();
		tvAddress.setText(s);
		tvOrderNumber.setText(data.getReturn_data().getOrder_no());
		tvOrderState.setText(data.getReturn_data().getOrder_status());
		mPaystatus.setText(data.getReturn_data().getPay_status());
		tvDeliverCompany.setText(data.getReturn_data().getExpress_company());
		tvDeliverNumber.setText(data.getReturn_data().getExpress_no());
		String order_status = data.getReturn_data().getOrder_status();
		// The logistics block is visible only for the exact status text "已发货"; order_status must
		// not be null here, or equals throws.
		if (order_status.equals("已发货")) {
			mDeliver.setVisibility(View.VISIBLE);
		} else {
			mDeliver.setVisibility(View.GONE);
		}
		tvBuyTime.setText(data.getReturn_data().getPost_time());
		tvDeliveryTime.setText(data.getReturn_data().getDeliver_method());
		tvPayMode.setText(data.getReturn_data().getPay_method());
		// TextUtils.equals tolerates null, so any value other than "N", null included, shows the
		// invoice title and content joined by a comma.
		if (TextUtils.equals(data.getReturn_data().getIs_invoice(), "N")) {
			tvInvoice.setText("不开发票");
		} else {
			tvInvoice.setText(data.getReturn_data().getInvoice_title() + "," + data.getReturn_data().getInvoice_content());
		}
		List<DingDanBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = data.getReturn_data().getProduct_info().getProduct_list();
		Double totol = 0.0;
		// Each call appends one inflated row per product to llyOrderDetail; existing rows are not
		// removed first.
		for (int i = 0; i < product_list.size(); i++) {
			final DingDanBean.ReturnDataBean.ProductInfoBean.ProductListBean Product = product_list.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.orderproduct, null);
			// Product is final so this listener can capture it; tapping a row opens the product
			// detail screen with that goods_id.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DetailSortActivity.class);
					intent.putExtra("goods_id", Product.getGoods_id());
					context.startActivity(intent);
				}
			});
			// These row views are reassigned per product, so after the loop the fields point at
			// the last row's views.
			mTui = (TextView) view.findViewById(R.id.tv_tui);
			if (order_status.equals("已完成")) {
				mTui.setVisibility(View.GONE);
			} else {
				mTui.setVisibility(View.GONE);
			}
			imgProduct = (LoadNetImageView) view.findViewById(R.id.img_product);
			tvName = (TextView) view.findViewById(R.id.tv_Name);
			tvProductPrice = (TextView) view.findViewById(R.id.tv_productPrice);
			tvProductNumber = (TextView) view.findViewById(R.id.tv_productNumber);
			imgProduct.setImageUrl(context, Product.getGoods_images());
			tvName.setText(Product.getGoods_name());
			tvProductPrice.setText(Product.getGoods_price());
			tvProductNumber.setText("X\t" + Product.getGoods_num());
			llyOrderDetail.addView(view);
			DingDanBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = product_list.get(i);
			String goods_price = productListBean.getGoods_price();
			String goods_num = productListBean.getGoods_num();
			// A subtotal is added only when both strings are non-empty, e.g. price "12.50" and
			// count "3" add 37.5. A non-numeric value makes Double.valueOf throw, which the
			// handler's catch turns into an error message and finish().
			if (!TextUtils.isEmpty(goods_price) && !TextUtils.isEmpty(goods_num)) {
				Double price = Double.valueOf(goods_price);
				Double number = Double.valueOf(goods_num);
				double mul = ArithUtil.mul(price, number);
				totol = ArithUtil.add(totol, mul);
			}

		}
		String xx;
		// A zero total prints as "0.00"; any other total goes through mFormat, e.g. 37.5 becomes
		// "37.50".
		if (totol.doubleValue() == 0) {
			xx = "0.00";
		} else {
			xx = mFormat.format(totol);
		}
		tvTotalMoney.setText("￥ " + xx);
		// Delivery fee, discount and amount paid are shown as the server's strings without
		// reformatting; the discount gets a leading minus.
		tvDeliveryMoney.setText("￥ " + data.getReturn_data().getCourier_fee());
		tvCouponMoney.setText("- ￥" + data.getReturn_data().getDiscount_fee());
		tvRealityMoney.setText("￥ " + data.getReturn_data().getTotal_price());
		String use_integral = data.getReturn_data().getUse_integral();
		// "N" hides the points row; any other value shows the points amount with a minus.
		// use_integral must not be null.
		if (use_integral.equals("N")) {
			mJiFen.setVisibility(View.GONE);
		} else {
			mJiFen.setVisibility(View.VISIBLE);
			tvIntegralMoney.setText("- " + data.getReturn_data().getIntegral());
		}

	}

	private DecimalFormat mFormat;
	private DingDanBean data;
	/**
	 * Created with no looper argument while the activity is being built on the main thread, so
	 * replies are handled on the UI thread. Only message -181 is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -181) {
				dialog.dismiss();
				JSONObject jsonObject = (JSONObject) msg.obj;
				String state = null;
				try {
					state = jsonObject.getString("state");
					// Any state other than "1" dismisses the dialog and leaves the screen
					// unfilled, with no message.
					if (state.equals("1")) {
						try {
							// Any exception from parsing or from initData, such as a bad number in
							// a product row, shows an order error and closes the screen.
							data = new Gson().fromJson(jsonObject.toString(), DingDanBean.class);
							if (data != null) {
								initData();
							}
						} catch (Exception e) {
							Futil.showErrorMessage(context, "订单错误");
							finish();
						}
					}
				} catch (JSONException e) {
					// A reply without "state" is only logged; the dialog has already been
					// dismissed.
					e.printStackTrace();
				}
			}
		}
	};

	private void initView() {
		back = (ImageView) findViewById(R.id.back);

		mHongBao = (ImageView) findViewById(R.id.img_hongbao);
		// The red packet icon starts hidden and only becomes visible when the reward popup is
		// dismissed.
		mHongBao.setVisibility(View.GONE);

		tvConsignee = (TextView) findViewById(R.id.tv_consignee);
		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvAddress = (TextView) findViewById(R.id.tv_address);

		tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		mSelletName = (TextView) findViewById(R.id.tv_selletName);//商家
		tvOrderState = (TextView) findViewById(R.id.tv_orderState);
		tvDeliverCompany = (TextView) findViewById(R.id.tv_deliverCompany);
		tvDeliverNumber = (TextView) findViewById(R.id.tv_deliverNumber);
		tvBuyTime = (TextView) findViewById(R.id.tv_buyTime);
		tvDeliveryTime = (TextView) findViewById(R.id.tv_deliveryTime);
		tvPayMode = (TextView) findViewById(R.id.tv_payMode);
		tvInvoice = (TextView) findViewById(R.id.tv_invoice);
		rrPoint = (RelativeLayout) findViewById(R.id.rr_point);
		ivPoint = (ImageView) findViewById(R.id.iv_point);
		llyOrderDetail = (LinearLayout) findViewById(R.id.lly_orderDetail);

		tvTotalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		tvDeliveryMoney = (TextView) findViewById(R.id.tv_deliveryMoney);
		tvCouponMoney = (TextView) findViewById(R.id.tv_couponMoney);
		tvIntegralMoney = (TextView) findViewById(R.id.tv_integralMoney);
		tvRealityMoney = (TextView) findViewById(R.id.tv_realityMoney);

		mPaystatus = (TextView) findViewById(R.id.tv_paystatus);

		mDeliver = (LinearLayout) findViewById(R.id.ll_deliver);//物流

		mJiFen = (LinearLayout) findViewById(R.id.ll_jf);
		mKeFu = (TextView) findViewById(R.id.kefu);
		mZhuFu = (LinearLayout) findViewById(R.id.zhifu);
	}

	private void initListener() {
		back.setOnClickListener(this);
		rrPoint.setOnClickListener(this);
	}

	/**
	 * 展示领取红包
	 */
	private PopupWindow showPopWindows(boolean isLogin) {
		// Builds and returns a full-screen reward popup with falling flakes; it does not show it,
		// so the caller must. It also turns the activity window's background black.
		final View view = getLayoutInflater().inflate(R.layout.view_login_reward, null);
		final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
		container.addView(flakeView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		// Adds 14 flakes to the shared flakeView, which onPause and onResume pause and resume.
		flakeView.addFlakes(14);
		flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

		// Tapping the image clears the flakes, dismisses the popup and then offers sharing, like
		// the red packet icon.
		view.findViewById(com.lzy.widget.R.id.image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container != null) {
					container.removeAllViews();
				}
				pop.dismiss();

				//弹出分享
				DingDanBean.ReturnDataBean.ShareCouponBean share_coupon = data.getReturn_data().getShare_coupon();
				if (share_coupon != null) {
					String share_img = share_coupon.getShare_img();
					String share_intro = share_coupon.getShare_intro();
					String share_title = share_coupon.getShare_title();
					String share_url = share_coupon.getShare_url();
					// Sharing opens only when image, intro, title and url are all non-empty.
					if (!TextUtils.isEmpty(share_img) && !TextUtils.isEmpty(share_intro) && !TextUtils.isEmpty(share_title) && !TextUtils.isEmpty(share_url)) {
						SharePopwindows.show(CommodityOrderDetails.this, share_title, share_intro, share_img, share_url);
					}
				}
			}
		});
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.half_color));

		pop.setBackgroundDrawable(colorDrawable);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.hongbao);
		//动画
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//开启动画
				mHongBao.setAnimation(mShowAction);
				mHongBao.setVisibility(View.VISIBLE);
			}
		});
		mHongBao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享
				DingDanBean.ReturnDataBean.ShareCouponBean share_coupon = data.getReturn_data().getShare_coupon();
				if (share_coupon != null) {
					String share_img = share_coupon.getShare_img();
					String share_intro = share_coupon.getShare_intro();
					String share_title = share_coupon.getShare_title();
					String share_url = share_coupon.getShare_url();
					if (!TextUtils.isEmpty(share_img) && !TextUtils.isEmpty(share_intro) && !TextUtils.isEmpty(share_title) && !TextUtils.isEmpty(share_url)) {
						SharePopwindows.show(CommodityOrderDetails.this, share_title, share_intro, share_img, share_url);
					}
				}
			}
		});


		// When isLogin is false, the flakes are removed after 2000 ms (5 × 400) on the UI thread;
		// when it is true they stay until the image is tapped.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5 * 400);
					CommodityOrderDetails.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							container.removeAllViews();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		if (!isLogin) {
			thread.start();
		}
		// The shake sound plays each time the popup is built.
		MediaPlayer mp = MediaPlayer.create(this, R.raw.shake);
		mp.start();
		return pop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.rr_point:
				// Collapses the product list and switches the arrow when expanded, and does the
				// reverse when collapsed.
				if (isShow) {
					llyOrderDetail.setVisibility(View.GONE);
					ivPoint.setImageResource(R.drawable.sj1x_011);
					isShow = false;
				} else {
					llyOrderDetail.setVisibility(View.VISIBLE);
					ivPoint.setImageResource(R.drawable.sj1x_012);
					isShow = true;
				}
				break;
			default:
				break;
		}
	}
}
