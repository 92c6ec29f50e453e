/*
 * Shows a billing home screen for the user's room. On each resume it loads the avatar, name and
 * address from preferences and a local DAO, posts a bill-summary request, and fills three totals
 * from the reply. The request and its reply meet in the Handler field, matched by the message code
 * -182. Clicks on the fee rows open further billing screens through TiaoZhuanUtils,
 * HydropowerCoalCapture, the charge-standard screen or Recharge.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.main.Recharge;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 账单
 *
 */
public class PropertyBillActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in initView and used as the Context for preference reads and screen starts, so initView
	 * must run before onResume.
	 */
	private Activity context;
	/**
	 * Local store whose first record supplies both the shown room address and the room_id sent
	 * with the request.
	 */
	private CommunitDao mCommunitDao;
	private ImageView mTouxiang;
	private TextView mName, mAddress;
	/**
	 * 图片网址
	 */
	private String mUrl;
	/**
	 * Built in onCreate so that onResume can bind the avatar with it; until the image loads, and
	 * if loading fails, the same placeholder drawable is shown.
	 */
	private ImageOptions mOptions;
	private ImageView back;
	/** 用户名 */
	private String mTrue_name;
	// 物业费
	private RelativeLayout rrPropertyFee;
	// 停车费
	private RelativeLayout rrParkingRate;
	// 水费
	private RelativeLayout rrChargeForWater;
	// 电费
	private RelativeLayout rrElectricityFees;
	// 燃气费
	private RelativeLayout rrChargeForGas;
	// 取暖费
	private RelativeLayout rrHeatingFee;
	// 服务费
	private RelativeLayout rrServiceCharge;
	// 收费标准
	private RelativeLayout rrChargeStandard;
	// 本月到期账单
	private RelativeLayout rrThisMonthBill;
	/**
	 * Filled from expire_this_month by the handler; the same applies to the other two totals
	 * below.
	 */
	private TextView tvThisMonthBill;
	// 缴费记录(充值)
	private RelativeLayout rrRecharge;
	// 未交账单
	private LinearLayout llUnpaidBill;
	private TextView tvUnpaidBill;
	// 累计缴纳
	private LinearLayout llCumulativeBill;
	private TextView tvCumulativeBill;
	// 物业账单查询
	private RelativeLayout rrBillingQuery;
	/**
	 * Taken from the launching Intent and only forwarded to the charge-standard screen; it stays
	 * null if the caller gave no extra.
	 */
	private String community_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_bill_activity);
		// Must come before addListener, which calls setOnClickListener on the views found here.
		initView();
		mOptions = new ImageOptions.Builder().
				setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
				.setIgnoreGif(true).build();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the totals refresh each time the user returns from a payment
		// screen.
		getData();
		mUrl = SharedPreUtils.getString("avatar", "", context);
		x.image().bind(mTouxiang, mUrl, mOptions);
		// The true name is preferred; the nickname is shown only when the true name is null or
		// empty.
		mTrue_name = SharedPreUtils.getString("true_name", context);
		if (!TextUtils.isEmpty(mTrue_name)) {
			mName.setText(mTrue_name);
		} else {
			mName.setText(SharedPreUtils.getString("nick_name", context));
		}
		try {
			// Reads the first stored record; a SQLException is only logged, and the address text
			// is left as it was.
			mAddress
					.setText(mCommunitDao.getCalls().get(0).getRoom_address());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The dialog is shown only when online, which matches getData sending a request only in
		// that case, so the handler's dismiss has a dialog to close.
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
	}

	private void getData() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Adds the api, module and action values for bill_home to the map before the user and
			// session fields are added.
			Encrypt.setMap(map, "ml_api", "bill", "bill_home");
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			try {
				// If the query throws SQLException, room_id is left out of the map, but the
				// request is still sent.
				map.put("room_id", mCommunitDao.queryAll().get(0).getRoom_id());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The -182 passed here is the value handleMessage checks in msg.what to pick out this
			// reply.
			Futil.xutils("https://v4.api.example/", map, handler, -182);
		} else {
			ToastUtil.show("无网络");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Other message codes are ignored, and in that case the dialog stays open.
			if (msg.what == -182) {
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				try {
					// Only state "1" updates the view; any other state leaves the three totals
					// unchanged.
					String status = json.getString("state");
					if (status.equals("1")) {
						JSONObject jb = json.getJSONObject("return_data");
						// getString throws JSONException when a key is absent, which skips the
						// remaining fields; for example, with no unpaid_bill key, grand_total is
						// never read.
						String this_bill = jb.getString("expire_this_month");
						// An empty value keeps the text already shown rather than blanking it.
						if (!TextUtils.isEmpty(this_bill)) {
							tvThisMonthBill.setText(this_bill);
						}
						String pay_no = jb.getString("unpaid_bill");
						if (!TextUtils.isEmpty(pay_no)) {
							tvUnpaidBill.setText(pay_no);
						}
						String pay_yets = jb.getString("grand_total");
						if (!TextUtils.isEmpty(pay_yets)) {
							tvCumulativeBill.setText(pay_yets);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	private void addListener() {
		// The Activity itself handles every click, and onClick dispatches on the view id.
		back.setOnClickListener(this);
		rrPropertyFee.setOnClickListener(this);
		rrParkingRate.setOnClickListener(this);
		rrChargeForWater.setOnClickListener(this);
		rrElectricityFees.setOnClickListener(this);
		rrChargeForGas.setOnClickListener(this);
		rrHeatingFee.setOnClickListener(this);
		rrServiceCharge.setOnClickListener(this);
		rrChargeStandard.setOnClickListener(this);
		rrThisMonthBill.setOnClickListener(this);
		rrRecharge.setOnClickListener(this);
		llUnpaidBill.setOnClickListener(this);
		llCumulativeBill.setOnClickListener(this);
		rrBillingQuery.setOnClickListener(this);
	}

	private void initView() {
		context = PropertyBillActivity.this;
		mCommunitDao = new CommunitDao(this);
		// Read once at creation, so a new Intent delivered later does not change it.
		community_id = getIntent().getStringExtra("community_id");
		back = (ImageView) findViewById(R.id.back);
		// 物业费
		rrPropertyFee = (RelativeLayout) findViewById(R.id.rr_Property_fee);
		// 停车费
		rrParkingRate = (RelativeLayout) findViewById(R.id.rr_Parking_Rate);
		// 水费
		rrChargeForWater = (RelativeLayout) findViewById(R.id.rr_Charge_for_water);
		// 电费
		rrElectricityFees = (RelativeLayout) findViewById(R.id.rr_Electricity_fees);
		// 燃气费
		rrChargeForGas = (RelativeLayout) findViewById(R.id.rr_Charge_for_gas);
		// 取暖费
		rrHeatingFee = (RelativeLayout) findViewById(R.id.rr_Heating_fee);
		// 服务费
		rrServiceCharge = (RelativeLayout) findViewById(R.id.rr_Service_charge);
		// 收费标准
		rrChargeStandard = (RelativeLayout) findViewById(R.id.rr_Charge_standard);
		// 本月到期账单
		rrThisMonthBill = (RelativeLayout) findViewById(R.id.rr_This_month_bill);
		tvThisMonthBill = (TextView) findViewById(R.id.tv_This_month_bill);
		// 缴费记录(充值)
		rrRecharge = (RelativeLayout) findViewById(R.id.rr_Recharge);
		// 未交账单
		llUnpaidBill = (LinearLayout) findViewById(R.id.ll_Unpaid_bill);
		tvUnpaidBill = (TextView) findViewById(R.id.tv_Unpaid_bill);
		// 累计缴纳
		llCumulativeBill = (LinearLayout) findViewById(R.id.ll_Cumulative_bill);
		tvCumulativeBill = (TextView) findViewById(R.id.tv_Cumulative_bill);
		// 物业账单查询
		rrBillingQuery = (RelativeLayout) findViewById(R.id.rr_Billing_query);

		// The avatar, name and address views are filled in onResume, not here.
		mTouxiang = (ImageView) findViewById(R.id.imageView1);
		mName = (TextView) findViewById(R.id.name);
		mAddress = (TextView) findViewById(R.id.address);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rr_Property_fee:
			// 物业费
			TiaoZhuanUtils.tiaoWuYe(context, 0, "物业账单");
			break;
		case R.id.rr_Parking_Rate:
			// 停车费
			TiaoZhuanUtils.tiaoWuYe(context, 0, "停车费");
			break;
		case R.id.rr_Charge_for_water:
			// 水费
			startActivity(new Intent(context, HydropowerCoalCapture.class)
					.putExtra("tag", 0));
			break;
		case R.id.rr_Electricity_fees:
			// 电费
			startActivity(new Intent(context, HydropowerCoalCapture.class)
					.putExtra("tag", 1));
			break;
		case R.id.rr_Charge_for_gas:
			// 燃气费
			startActivity(new Intent(context, HydropowerCoalCapture.class)
			.putExtra("tag", 2));
			break;
		case R.id.rr_Heating_fee:
			// 取暖费
			TiaoZhuanUtils.tiaoWuYe(context, 0, "取暖费");
			break;
		case R.id.rr_Service_charge:
			// 服务费
			TiaoZhuanUtils.tiaoWuYe(context, 0, "服务费");
			break;
		case R.id.rr_Charge_standard:
			// 收费标准
			startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community_id));
			break;
		case R.id.rr_This_month_bill:
			// 本月到期账单
			TiaoZhuanUtils.tiaoWuYe(context, 0, "本月到期账单");
			break;
		case R.id.rr_Recharge:
			// 缴费记录(充值)
			startActivity(new Intent(context, Recharge.class));
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.ll_Unpaid_bill:
			// 未交账单
			TiaoZhuanUtils.tiaoWuYe(context, 0, "未交账单");
			break;
		case R.id.ll_Cumulative_bill:
			// 累计缴纳
			TiaoZhuanUtils.tiaoWuYe(context, 1, "累计缴纳");
			break;
		case R.id.rr_Billing_query:
			// 物业账单查询
			TiaoZhuanUtils.tiaoWuYe(context, 1, "账单查询");
			break;
		}
	}
}
