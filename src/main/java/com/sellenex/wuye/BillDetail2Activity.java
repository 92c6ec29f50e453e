/*
 * Shows the details of one property bill. onCreate binds the views, then getdata takes either a
 * Bill_data or a bill_id from the launching Intent and passes the id to xutils1, which posts a
 * bill_detail request through Futil.xutils with reply code -178. The handler turns the JSON reply
 * into a new Bill_data held in a field, then calls initData, which writes those values into the
 * bound views. The first two fee entries fill two rows, and the invoice lines are filled only when
 * the reply asks for an invoice.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDetail2Activity extends BaseActivity implements View.OnClickListener {
	TextView address, area, wuyefei, weishengfei, wuye_time,
			weisheng_time, order_id, state, style, zhifu_time, fapiao_info;
	private TextView invoice_type, contacts, telephone, delivery_way, delivery_time;
	private Context                     context;
	//返回按钮
	private ImageView                   back;
	TextView                            zhangdan_id;
	TextView                            yezhu_name;
	TextView                            total;
	/**
	 * Holds the bill parsed from the last reply whose state was "1", and stays null until then.
	 * The field has the same name as its type, so in the handler new Bill_data() means the class
	 * while Bill_data.setX calls act on this field.
	 */
	Bill_data Bill_data;
	/**
	 * Row for the second fee entry; initData shows it only when the bill has at least two entries.
	 */
	private RelativeLayout mRlWeiShnegFei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billdetail2_activity);
		// init must run first: it sets context, which xutils1 reads to fetch the stored member and
		// session values, and it binds the views that initData later fills.
		init();
		getdata();
		setListener();
	}


	/**
	 * 根据传入的账单或账单id请求账单详情
	 */
	private void getdata() {
		Intent intent = getIntent();
		Bill_data bill_data = (Bill_data) intent.getSerializableExtra("Bill_data");
		String bill_id = intent.getStringExtra("bill_id");
		// A passed Bill_data takes priority over bill_id, but only its id is used and every value
		// is fetched again. With neither extra present, no request is sent and nothing is shown.
		if (bill_data != null) {
			xutils1(bill_data.getBills_id());
			// The dialog is shown only when online, the same test xutils1 makes. Offline, xutils1
			// shows a toast instead and no reply ever arrives to dismiss a dialog.
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		} else if (!TextUtils.isEmpty(bill_id)) {
			xutils1(bill_id);
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		}
	}

	/**
	 * Requests the details of one bill by id. The reply is delivered to handler with what set to
	 * -178. Offline, only a toast appears and the views stay unfilled.
	 */
	public void xutils1(String orderid) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> params = new HashMap<>();
			Encrypt.setMap(params, "ml_api", "bill", "bill_detail");
			// Both values come from SharedPreUtils and fall back to an empty string when nothing
			// is stored.
			params.put("user_id", SharedPreUtils.getString("member_id", "", context));
			params.put("session_key", SharedPreUtils.getString("session_key", "", context));
			params.put("bills_id", orderid);
			String s = params.toString();
			// The code -178 must match the check in handleMessage, or the reply is ignored.
			Futil.xutils("https://v4.api.example/", params, handler, -178);
		} else {
			ToastUtil.show("无网络");
		}
	}


	private void setListener() {
		context = this;
		back.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	private void init() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
		address = (TextView) findViewById(R.id.address);
		yezhu_name = (TextView) findViewById(R.id.name);
		area = (TextView) findViewById(R.id.area);

		wuyefei = (TextView) findViewById(R.id.wuyefei);
		weishengfei = (TextView) findViewById(R.id.weishengfei);

		wuye_time = (TextView) findViewById(R.id.wuye_time);
		weisheng_time = (TextView) findViewById(R.id.weisheng_time);
		total = (TextView) findViewById(R.id.amount);
		order_id = (TextView) findViewById(R.id.order_id);
		state = (TextView) findViewById(R.id.state);
		style = (TextView) findViewById(R.id.style);
		zhifu_time = (TextView) findViewById(R.id.zhifu_time);
		fapiao_info = (TextView) findViewById(R.id.fapiao_info);
		invoice_type = (TextView) findViewById(R.id.invoice_type);
		contacts = (TextView) findViewById(R.id.contacts);
		telephone = (TextView) findViewById(R.id.telephone);
		delivery_way = (TextView) findViewById(R.id.delivery_way);
		delivery_time = (TextView) findViewById(R.id.delivery_time);
		mRlWeiShnegFei = ((RelativeLayout) findViewById(R.id.rl_weishengfei));

	}

	/**
	 * Receives the reply posted by Futil.xutils and expects msg.obj to be a JSONObject. Messages
	 * with any other what value are passed over.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -178) {
				// Dismissing before parsing means the dialog closes even when parsing throws a
				// JSONException.
				dialog.dismiss();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A new Bill_data is built only when state is "1". Otherwise the field keeps
					// its earlier value, which is null on the first load, so initData shows
					// nothing.
					if (obj.getString("state").equals("1")) {
						Bill_data = new Bill_data();
						JSONObject return_data = obj.optJSONObject("return_data");

						JSONObject room_data = return_data.optJSONObject("room_data");
						// room_data is optional. Each of its values is stored only when non-empty,
						// so a blank value leaves that Bill_data property unset.
						if (room_data != null) {
							String owner_name = room_data.optString("owner_name");
							if (!TextUtils.isEmpty(owner_name)) {
								Bill_data.setOwner_name(owner_name);
							}
							String building_area = room_data.optString("building_area");
							if (!TextUtils.isEmpty(building_area)) {
								Bill_data.setBuilding_area(building_area);
							}
							String room_address = room_data.optString("room_address");
							if (!TextUtils.isEmpty(room_address)) {
								Bill_data.setRoom_address(room_address);
							}
							String is_pay_all = room_data.optString("is_pay_all");
							if (!TextUtils.isEmpty(is_pay_all)) {
								Bill_data.setIs_pay_all(is_pay_all);
							}


						}
						// These keys are read with getString, so a missing key throws. The
						// exception is caught below, leaving Bill_data partly filled, and initData
						// still runs on what was stored.
						JSONObject bill_data = return_data.optJSONObject("bill_data");
						Bill_data.setBills_id(bill_data.getString("bills_id"));
						Bill_data.setBill_no(bill_data.getString("bill_no"));
						Bill_data.setBill_name(bill_data.getString("bill_name"));

						Bill_data.setBill_data(bill_data.getString("bill_data"));
						Bill_data.setAmount(bill_data.getString("amount"));

						Bill_data.setIs_paid(bill_data.getString("is_paid"));
						Bill_data.setPaid_time(bill_data.getString("paid_time"));
						Bill_data.setPay_type(bill_data.getString("pay_type"));

						// Every fee entry becomes a Bill_content, kept in reply order; initData
						// displays only the first two.
						List<Bill_content> bill_contents = new ArrayList<>();
						JSONArray          bill_content  = bill_data.getJSONArray("bill_content");
						for (int pos = 0; pos < bill_content.length(); pos++) {
							JSONObject    bill_content1 = bill_content.getJSONObject(pos);
							Bill_content bill_content2 = new Bill_content();
							bill_content2.setCost_data(bill_content1.getString("cost_data"));
							bill_content2.setCost_name(bill_content1.getString("cost_name"));
							bill_content2.setCost_fee(bill_content1.getString("cost_fee"));
							bill_content2.setExpire_data(bill_content1.getString("expire_data"));
							bill_contents.add(bill_content2);
						}
						Bill_data.setBill_contents(bill_contents);
						JSONObject invoice = bill_data.optJSONObject("invoice");

						// invoice is optional. optString gives "" when is_need_invoice is absent,
						// and the contact and delivery values are copied only when it equals "Y".
						if (invoice!=null) {
							Invoice invoice1 = new Invoice();
							String  is_need_invoice = invoice.optString("is_need_invoice");
							invoice1.setIs_need_invoice(is_need_invoice);
							if (is_need_invoice.equals("Y")){
								invoice1.setContacts(invoice.optString("contacts"));
								invoice1.setDelivery_time(invoice.optString("delivery_time"));
								invoice1.setDelivery_way(invoice.optString("delivery_way"));
								invoice1.setInvoice_title(invoice.optString("invoice_title"));
								invoice1.setInvoice_type(invoice.optString("invoice_type"));
								invoice1.setTelephone(invoice.optString("telephone"));
							}
							Bill_data.setInvoice(invoice1);

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every -178 reply, whether the state was "1", was something else, or
				// parsing failed partway.
				initData();
			}
		}
	};

	/**
	 * 展示账单数据
	 */
	private void initData() {
		// 请求未成功时没有账单数据
		if (Bill_data == null) {
			return;
		}

		String bill_no = Bill_data.getBill_no();
		if (!TextUtils.isEmpty(bill_no)) {
			zhangdan_id.setText("账单号:" + bill_no);
		}

		String room_address = Bill_data.getRoom_address();
		if (!TextUtils.isEmpty(room_address)) {
			address.setText(room_address);
		}
		String owner_name = Bill_data.getOwner_name();
		if (!TextUtils.isEmpty(owner_name)) {
			yezhu_name.setText(owner_name);
		}
		String building_area = Bill_data.getBuilding_area();
		if (!TextUtils.isEmpty(building_area)) {
			area.setText("缴费面积:" + building_area + "平米");
		}
		List<Bill_content> bill_contents = Bill_data.getBill_contents();
		// The first entry fills the wuyefei line and its expiry date. If cost_name or cost_fee is
		// empty, that line keeps its layout text.
		if (bill_contents != null && bill_contents.size() > 0) {
			Bill_content bill_content = bill_contents.get(0);
			String       cost_name    = bill_content.getCost_name();
			String       cost_fee     = bill_content.getCost_fee();
			if (!TextUtils.isEmpty(cost_name) && !TextUtils.isEmpty(cost_fee)) {
				wuyefei.setText(cost_name + ":" + cost_fee);
			}
			String expire_data = bill_content.getExpire_data();
			if (!TextUtils.isEmpty(expire_data)) {
				wuye_time.setText(expire_data + "到期");
			}

			// A second entry fills the weishengfei row and makes it visible; with a single entry
			// the row is hidden. Entries past the second are never shown.
			if (bill_contents.size() > 1) {
				Bill_content bill_content1 = bill_contents.get(1);
				weishengfei.setText(bill_content1.getCost_name() + ":" + bill_content1.getCost_fee());
				weisheng_time.setText(bill_content1.getExpire_data() + "到期");
				mRlWeiShnegFei.setVisibility(View.VISIBLE);
			} else {
				mRlWeiShnegFei.setVisibility(View.GONE);
			}
		}
		String amount = Bill_data.getAmount();
		if (!TextUtils.isEmpty(amount)) {
			total.setText("￥" + amount + "元");
		}
		String bills_id = Bill_data.getBills_id();
		if (!TextUtils.isEmpty(bills_id)) {
			order_id.setText("订单:" + bills_id);
		}
		// Any non-empty is_paid other than "Y" is shown as unpaid.
		String is_paid = Bill_data.getIs_paid();
		if (!TextUtils.isEmpty(is_paid)) {
			if (is_paid.equals("Y")) {
				state.setText("当前状态:支付成功");
			} else {
				state.setText("当前状态:未支付");
			}
		}
		String pay_type = Bill_data.getPay_type();
		if (!TextUtils.isEmpty(pay_type)) {
			// Codes 1, 2, 3, 5, 6 and 7 map to payment labels. Any other code, such as "4", leaves
			// the style text unchanged.
			if (pay_type.equals("1")) {
				style.setText("支付方式:微信");
			} else if (pay_type.equals("2")) {
				style.setText("支付方式:银联");
			} else if (pay_type.equals("3")) {
				style.setText("支付方式:支付宝");
			} else if (pay_type.equals("5")) {
				style.setText("支付方式:现金货到付款");
			} else if (pay_type.equals("6")) {
				style.setText("支付方式:POSS机");
			} else if (pay_type.equals("7")) {
				style.setText("支付方式:支票");
			}
		}
		// Unlike the fields above, the paid time is written without an empty check.
		zhifu_time.setText("支付时间:" + Bill_data.getPaid_time());
		Invoice invoice = Bill_data.getInvoice();
		// Without an invoice object, all invoice views keep their layout defaults.
		if (invoice!=null) {
			if (!TextUtils.isEmpty(invoice.getIs_need_invoice())) {
				// For "Y", each invoice detail is written and shown when non-empty, and hidden
				// when empty.
				if (invoice.getIs_need_invoice().equals("Y")) {
					String invoice_title = invoice.getInvoice_title();
					if (!TextUtils.isEmpty(invoice_title)) {
						fapiao_info.setText("发票抬头:" + invoice_title);
						fapiao_info.setVisibility(View.VISIBLE);
					} else {
						fapiao_info.setVisibility(View.GONE);
					}
					String invoice_type = invoice.getInvoice_type();
					if (!TextUtils.isEmpty(invoice_type)) {
						this.invoice_type.setText("发票类型:" + invoice_type);
						this.invoice_type.setVisibility(View.VISIBLE);
					} else {
						this.invoice_type.setVisibility(View.GONE);
					}
					String contacts = invoice.getContacts();
					if (!TextUtils.isEmpty(contacts)) {
						this.contacts.setText("联系人:" + contacts);
					} else {
						this.contacts.setVisibility(View.GONE);
					}
					String telephone = invoice.getTelephone();
					if (!TextUtils.isEmpty(telephone)) {
						this.telephone.setVisibility(View.VISIBLE);
						this.telephone.setText("电话:" + telephone);
					} else {
						this.telephone.setVisibility(View.GONE);
					}
					String delivery_way = invoice.getDelivery_way();
					if (!TextUtils.isEmpty(delivery_way)) {
						this.delivery_way.setText("快递方式:" + delivery_way);
						this.delivery_way.setVisibility(View.VISIBLE);
					} else {
						this.delivery_way.setVisibility(View.GONE);
					}
					String delivery_time = invoice.getDelivery_time();
					if (!TextUtils.isEmpty(delivery_time)) {
						this.delivery_time.setText("自取时间:" + delivery_time);
						this.delivery_time.setVisibility(View.VISIBLE);
					} else {
						this.delivery_time.setVisibility(View.GONE);
					}


				} else {
					// Any is_need_invoice other than "Y", or an empty one, shows only this note;
					// the other invoice views are left as they were.
					fapiao_info.setText("不需要发票");
				}
			} else {
				fapiao_info.setText("不需要发票");
			}
		}

	}

	/**
	 * Only the back button is handled, and it closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}

}
