/*
 * Collects an express pickup request and submits it. The user picks a saved address through
 * ReceivingAddress (request 512), picks a visit day and time slot from a two-wheel dialog, and
 * toggles option labels that setRemarks joins with any typed text. Submit checks that an address
 * and a time are set, then calls getSave_Token with the handler. A -10000 reply carrying a
 * save_token leads to xUtils, which posts the order fields and has the reply routed back as -116.
 * On success the screen opens ExpressOrderActivity and finishes itself.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Address;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.wheelview.WheelView;
import com.sellenex.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressMailActivity extends BaseActivity implements View.OnClickListener {

	private Activity context;

	private ImageView back;
	private RelativeLayout llySelectReceive;
	private TextView tvNoAddress;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	private TextView tvTime;
	private EditText etRemarks;//快递备注
	private TextView tvBigCarton;//大纸箱
	private TextView tvSmallCarton;//小纸箱
	private TextView tvContactBefore;//上门前联系
	private TextView tvMissingFileBag;//缺失文件袋
	private TextView tvMissingFileSeal;//缺失文件封
	private TextView tvBringMoney;//带零钱
	private TextView tvSubmit;//提交

	/**
	 * Stays empty until an address comes back from ReceivingAddress, and the submit click refuses
	 * to go on while it is empty.
	 */
	private String address_id = "";
	private String Remarks = "";
	private String contacts;
	private String tel;
	private String address_info;
	/**
	 * Null until the time dialog is confirmed. The dialog's exit button sets it back to null, so
	 * submit then asks for a time again.
	 */
	private String ordered_time;
	private WheelView wvday, wvshangwu;
	/**
	 * Day labels for the wheel, rebuilt each time initDialog runs. The confirm listener reads it
	 * at click time, so it holds the days as of the latest opening of the dialog.
	 */
	private static String[] PLANETS;
	private String community_id = "";
	
	/**
	 * Each option string holds its label while the matching TextView is selected and is empty
	 * otherwise; onClick changes both together.
	 */
	private String bigCarton = "";//大纸箱
	private String smallCarton = "";//小纸箱
	private String contactBefore = "";//上门前联系
	private String missingFileBag = "";//缺失文件袋
	private String missingFileSeal = "";//缺失文件封
	private String bringMoney = "";//带零钱

	/**
	 * Submit takes two steps: what -10000 holds the token reply and passes save_token to xUtils,
	 * and what -116 holds the order reply. A token reply whose state is not 1 is ignored without a
	 * message, and a JSONException is only printed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (json.getString("state").equals("1")) {
						String save_token = json.getJSONObject("return_data").getString("save_token");
						xUtils(save_token);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -116) {
				JSONObject json = (JSONObject) msg.obj;
				// The inherited progress dialog shown by xUtils is closed before the reply is
				// parsed, so it goes away even if parsing throws.
				dialog.dismiss();
				try {
					if (json.getString("state").equals("1")) {
						ToastUtil.show("提交定单成功！");
						startActivity(new Intent(context, ExpressOrderActivity.class));
						finish();
					} else {
						Futil.showErrorMessage(context, "提交失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_mail);
		context = this;
		// Sent later as ds[community_id]; getStringExtra gives null when the caller passed no such
		// extra.
		community_id = getIntent().getStringExtra("community_id");
		initView();
		addListener();
	}

	private void addListener() {
		back.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvBigCarton.setOnClickListener(this);
		tvSmallCarton.setOnClickListener(this);
		tvContactBefore.setOnClickListener(this);
		tvMissingFileBag.setOnClickListener(this);
		tvMissingFileSeal.setOnClickListener(this);
		tvBringMoney.setOnClickListener(this);
		llySelectReceive.setOnClickListener(this);
		tvTime.setOnClickListener(this);
	}

	private void initView() {
		llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
		tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvTime = (TextView) findViewById(R.id.tv_time);
		etRemarks = (EditText) findViewById(R.id.et_remarks);
		tvBigCarton = (TextView) findViewById(R.id.tv_bigCarton);
		tvSmallCarton = (TextView) findViewById(R.id.tv_smallCarton);
		tvContactBefore = (TextView) findViewById(R.id.tv_contactBefore);
		tvMissingFileBag = (TextView) findViewById(R.id.tv_missingFileBag);
		tvMissingFileSeal = (TextView) findViewById(R.id.tv_missingFileSeal);
		tvBringMoney = (TextView) findViewById(R.id.tv_bringMoney);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		back = (ImageView) findViewById(R.id.back);

		// Until an address is picked only the placeholder shows; onActivityResult swaps the
		// visibility.
		tvNoAddress.setVisibility(View.VISIBLE);
		tvName.setVisibility(View.GONE);
		tvPhone.setVisibility(View.GONE);
		tvAddress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each option button flips its selected state and sets or clears its label string along
		// with it, and setRemarks reads that state later.
		case R.id.tv_bigCarton:
			if (tvBigCarton.isSelected()) {
				tvBigCarton.setSelected(false);
				bigCarton = "";
			}else {
				tvBigCarton.setSelected(true);
				bigCarton = "大纸箱";
			}
			break;
		case R.id.tv_smallCarton:
			if (tvSmallCarton.isSelected()) {
				tvSmallCarton.setSelected(false);
				smallCarton = "";
			}else {
				tvSmallCarton.setSelected(true);
				smallCarton = "小纸箱";
			}
			break;
		case R.id.tv_contactBefore:
			if (tvContactBefore.isSelected()) {
				tvContactBefore.setSelected(false);
				contactBefore = "";
			}else {
				tvContactBefore.setSelected(true);
				contactBefore = "上门前联系";
			}
			break;
		case R.id.tv_missingFileBag:
			if (tvMissingFileBag.isSelected()) {
				tvMissingFileBag.setSelected(false);
				missingFileBag = "";
			}else {
				tvMissingFileBag.setSelected(true);
				missingFileBag = "缺失文件袋";
			}
			break;
		case R.id.tv_missingFileSeal:
			if (tvMissingFileSeal.isSelected()) {
				tvMissingFileSeal.setSelected(false);
				missingFileSeal = "";
			}else {
				tvMissingFileSeal.setSelected(true);
				missingFileSeal = "缺失文件封";
			}
			break;
		case R.id.tv_bringMoney:
			if (tvBringMoney.isSelected()) {
				tvBringMoney.setSelected(false);
				bringMoney = "";
			}else {
				tvBringMoney.setSelected(true);
				bringMoney = "带零钱";
			}
			break;
		case R.id.lly_selectReceive:
			// Only a reply to request 512 with result code 513 is used in onActivityResult.
			startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
			break;
		case R.id.tv_time:
			initDialog();
			break;
		case R.id.tv_submit:
			// The address is checked before the time, so with neither set only the address message
			// shows. Remarks are rebuilt just before the token request so they match the current
			// toggles and text.
			if (!address_id.isEmpty()) {
				if (ordered_time != null && !ordered_time.isEmpty()) {
					setRemarks();
					getSave_Token(handler);
				}else {
					ToastUtil.show("请选择输入时间");
				}
			}else {
				ToastUtil.show("请选择地址");
			}
			break;
		}
	}

	/**
	 * 设置备注
	 */
	private void setRemarks() {
		// Rebuilds the remark from scratch on every submit. Option labels go in a fixed order (big
		// carton, small carton, contact before, missing bag, bring change, missing seal), each
		// followed by ';', and any typed text goes in front. For example, text abc with big carton
		// and bring change selected gives abc;大纸箱;带零钱;. With nothing chosen and no text the result
		// is empty.
		Remarks = "";
		if (!bigCarton.isEmpty()) {
			Remarks = bigCarton + ";";
		}
		if (!smallCarton.isEmpty()) {
			Remarks = Remarks +smallCarton + ";";
		}
		if (tvContactBefore.isSelected()) {
			Remarks = Remarks +contactBefore + ";";
		}
		if (tvMissingFileBag.isSelected()) {
			missingFileBag = "缺失文件袋";
			Remarks = Remarks +missingFileBag + ";";
		}
		if (tvBringMoney.isSelected()) {
			bringMoney = "带零钱";
			Remarks = Remarks +bringMoney + ";";
		}
		if (tvMissingFileSeal.isSelected()) {
			missingFileSeal = "缺失文件封";
			Remarks = Remarks +missingFileSeal + ";";
		}
		if (!etRemarks.getText().toString().isEmpty()) {
			Remarks = etRemarks.getText().toString() + ";" + Remarks;
		}
	}

	/**
	 * 提交订单
	 * @param save_token
	 */
	private void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			// Order fields go under ds[...] keys. Address, contact and tel come from
			// onActivityResult, the time comes from the dialog, and the remark comes from
			// setRemarks.
			Encrypt.setMap(map, "ml_api", "express", "delivery_send");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("ds[express_id]", "0");
			map.put("ds[express_type]", "S");
			map.put("ds[address_id]", address_id);
			map.put("ds[address_info]", address_info);
			map.put("ds[ordered_time]", ordered_time);
			map.put("ds[contacts]", contacts);
			map.put("ds[community_id]", community_id);
			map.put("ds[tel]", tel);
			map.put("ds[remark]", Remarks);
			Futil.addCityIdAndCommCommunityID(map, context, false);
			// 日志中不输出会话凭据
			HashMap<String, String> logMap = new HashMap<>(map);
			logMap.remove("session_key");
			logMap.remove("save_token");
			LogG.V(logMap.toString());
			// The reply comes back on the handler as -116, and that branch dismisses the dialog
			// shown just after this call.
			Futil.xutils("https://v4.api.example/", map, handler, -116);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 512 && resultCode == 513) {
			// Fills both the visible labels and the fields xUtils sends; address_info joins
			// province, city, area and detail with no separator.
			Address bean = (Address) data.getSerializableExtra("address");
			tvNoAddress.setVisibility(View.GONE);
			tvName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			address_id = bean.getAddress_id();
			contacts = bean.getConsignee();
			tel = bean.getContact();
			tvName.setText(contacts);
			tvPhone.setText(tel);
			address_info = bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailed();
			tvAddress.setText(address_info);
		}
	}

	/**
	 * 初始化上门时间选择框
	 */
	public void initDialog() {
		final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);// 创建dialog
		Adialogexit.setCanceledOnTouchOutside(true);// 设置点击外边Dialog取消
		Adialogexit.setCancelable(true);// 设置点击返回键Dialog消失
		View viewdialog = LayoutInflater.from(context).inflate(R.layout.wheel_view_twocolumn, null);

		wvday = (WheelView) viewdialog.findViewById(R.id.wheel_view_wvday);
		wvshangwu = (WheelView) viewdialog.findViewById(R.id.wheel_view_wvshangwu);
		wvday.setVisibleItems(5); // Number of items
		wvshangwu.setVisibleItems(5); // Number of items

		// The day list starts at today. dayOfMonth is today's date, month is made 1-based, and
		// currentMonth holds Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7).
		Calendar currentDate = Calendar.getInstance();

		int dayOfMonth = currentDate.get(Calendar.DATE);

		int month = currentDate.get(Calendar.MONTH);
		month++;
		int yeah = currentDate.get(Calendar.YEAR);
		int currentMonth = currentDate.get(Calendar.DAY_OF_WEEK);
		String changeMonth = String.valueOf(month);

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// num is the length of the current month, and days past it roll into the next month. For
		// example, on day 29 of a 30-day month the seven entries are 29, 30, then 1 to 5 of the
		// next month; in month 12 the rollover also adds one to the year.
		int num = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		PLANETS = new String[7];
		PLANETS[0] = " ";
		for (int a = 0; a < 7; a++) {
			int curr = a + dayOfMonth;
			if (curr <= num) {
				// Labels read year-month-day without zero padding, two spaces, then 星期 and the
				// weekday. The weekday index a + currentMonth - 1 runs from 0 to 12, and getWeek
				// folds it into 1 to 7.
				PLANETS[a] = yeah + "-" + changeMonth + "-" + String.valueOf(curr)
						+ "  " + "星期" + getWeek(a + currentMonth - 1);
			} else {
				// 跨月时进入下个月，十二月之后进入下一年
				PLANETS[a] = (month == 12 ? yeah + 1 : yeah) + "-" + String.valueOf(month == 12 ? 1 : month + 1) + "-"
						+ String.valueOf(curr - num) + "  " + "星期" + getWeek(a + currentMonth - 1);
			}
		}

		// Six two-hour slots from 9:00 to 21:00. Both wheels start on their first entry, so
		// confirming without scrolling picks today and the first slot.
		final String[] WUSHI = { "9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00" };
		wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
		// set current time
		wvday.setCurrentItem(0);

		wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
		// set current time
		wvshangwu.setCurrentItem(0);

		TextView onBack = (TextView) viewdialog.findViewById(R.id.tv_exit);
		onBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit clears any earlier choice as well as closing the dialog.
				Adialogexit.dismiss();
				ordered_time = null;
				tvTime.setText("");
			}
		});

		TextView tvViewById = (TextView) viewdialog.findViewById(R.id.tv_confirm);
		tvViewById.setOnClickListener(this);
		tvViewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
				// ordered_time is the day label, two spaces, then the slot label, and it is sent
				// unchanged as ds[ordered_time].
				ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
				tvTime.setText(ordered_time);
			}
		});

		Adialogexit.setContentView(viewdialog);
		WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();  
		// The dialog is 93% of the display width, truncated to int; a 1080-pixel width gives 1004.
		double width =context.getWindowManager().getDefaultDisplay().getWidth()*0.93;  
		params.width = (int)width;  
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	/**
	 * 星期几的数字转为中文
	 */
	public String getWeek(int currentMonth) {

		// Maps 1 to 7 onto 一 to 日, so 1 is Monday and 7 is Sunday. Values from 8 to 14 lose 7 and
		// values from -6 to 0 gain 7, so the 0 to 12 range from initDialog always lands in 1 to 7.
		// For example, a Sunday (DAY_OF_WEEK 1) with a = 0 gives 0, which becomes 7, 日. Values
		// outside -6 to 14 return an empty string.
		String dateStr = "";
		if (currentMonth > 7) {
			currentMonth -= 7;
		}
		// 星期日时传入 0
		if (currentMonth < 1) {
			currentMonth += 7;
		}
		switch (currentMonth) {
		case 1:
			dateStr = "一";
			break;
		case 2:
			dateStr = "二";
			break;
		case 3:
			dateStr = "三";
			break;
		case 4:
			dateStr = "四";
			break;
		case 5:
			dateStr = "五";
			break;
		case 6:
			dateStr = "六";
			break;
		case 7:
			dateStr = "日";
			break;
		default:
			break;
		}
		return dateStr;
	}
}
