/*
 * Collects invoice delivery details for the cost identified by the "id" string extra, posts them
 * to Command.COST, and on success opens JiaofeixuanzeActivity with payment fields read from the
 * reply. init fills in phone and name from stored values, and onClick records the ll1/ll2 choice
 * and the delivery type and opens the date and time pickers. xults fills the request map and a
 * FapiaoItem from the same field values, so both carry the same data. A static reference to the
 * newest instance lets FapiaoSecondActivity close this screen later. A reply state of "4" shows
 * the server message, then clears stored values and moves to RegistActivity after two seconds.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.FapiaoItem;
import item.WuyeZfbItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写物业费发票信息页面
 * 
 */

public class FapiaoInforActivity extends Activity implements View.OnClickListener {

	private Context context;
	private LinearLayout back;
	private RadioButton radiobutton1;
	private RadioButton radiobutton2;
	private TextView riqi, shijian;
	private LinearLayout ll1, ll2, lin_riqi, lin_time;
	private ImageView img1, img2;
	/**
	 * Set to "1" or "2" by whichever of ll1 or ll2 was tapped last; it starts at "1".
	 */
	private String fapiaoleixing = "1";
	private Intent intent;
	private Button ok;
	private EditText fapiaotaitou, phone, name;

	private String url = Command.COST;
	/**
	 * 0 while radiobutton1 is chosen and 1 after radiobutton2; sent as a string in both the
	 * request and the FapiaoItem.
	 */
	private int send_type = 0;
	/**
	 * Read from the "id" string extra and sent unchanged as cost_id.
	 */
	private String cost_id;

	private WuyeZfbItem item;

	/**
	 * Assigned in init on every create, so it points at the most recently created instance.
	 */
	private static Activity act;
	private FapiaoItem fapiaoitem;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiaoinfor);
		// Registers with the application object, whose exit() is called on the state "4" path
		// below.
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void init() {
		act = this;
		context = this;
		intent = getIntent();
		cost_id = intent.getStringExtra("id");
		riqi = (TextView) findViewById(R.id.riqi);
		shijian = (TextView) findViewById(R.id.shijian);
		fapiaotaitou = (EditText) findViewById(R.id.fapiaotaitou);
		phone = (EditText) findViewById(R.id.phone);
		// The null check guards the toString call, so a missing stored phone leaves the field
		// empty.
		if (Futil.getValue(context, Command.PHONE, 2) != null) {
			phone.setText(Futil.getValue(context, Command.PHONE, 2).toString());
		}
		name = (EditText) findViewById(R.id.name);
		if (Futil.getValue(context, Command.NAME, 2) != null) {
			name.setText(Futil.getValue(context, Command.NAME, 2).toString());
		}
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ok = (Button) findViewById(R.id.ok);
		back = (LinearLayout) findViewById(R.id.back);
		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2);

		radiobutton1.setOnClickListener(this);
		radiobutton2.setOnClickListener(this);
		lin_riqi = (LinearLayout) findViewById(R.id.lin_riqi);
		lin_time = (LinearLayout) findViewById(R.id.lin_time);
	}

	private void setListener() {
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		riqi.setOnClickListener(this);
		shijian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shijian:
			shijian();
			break;
		case R.id.ll1:
			img1.setImageResource(R.drawable.xuanzhong);
			img2.setImageResource(R.drawable.mxuanzhong);
			fapiaoleixing = "1";
			break;
		case R.id.ll2:
			img2.setImageResource(R.drawable.xuanzhong);
			img1.setImageResource(R.drawable.mxuanzhong);
			fapiaoleixing = "2";
			break;
		case R.id.radiobutton1:
			// Hiding the rows does not clear riqi or shijian; xults still joins their text into
			// send_time whatever send_type is.
			send_type = 0;
			lin_riqi.setVisibility(View.GONE);
			lin_time.setVisibility(View.GONE);
			break;
		case R.id.radiobutton2:
			send_type = 1;
			lin_riqi.setVisibility(View.VISIBLE);
			lin_time.setVisibility(View.VISIBLE);
			break;
		case R.id.riqi:
			riqi();
			break;
		case R.id.ok:
			xults();
			break;
		}
	}

	/**
	 * Returns null if no instance was ever created and may return one that is finishing, so
	 * callers check both, as FapiaoSecondActivity does.
	 */
	public static Activity getActivity() {
		return act;
	}

	private void riqi() {
		// Today's date is formatted and split into year, month and day to seed the picker; the
		// month is lowered by one below because DatePickerDialog counts months from zero.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		Date date = new Date();
		String s = format.format(date);

		String[] nyr = s.split("-");
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Rebuilds the picked date without padding, for example month index 2 and
						// day 5 give "-3-5"; parsing with yyyy-MM-dd still accepts these shorter
						// numbers.
						String newDate = new StringBuilder()
								.append(year)
								.append("-")
								.append((monthOfYear + 1))
								.append("-")
								.append((dayOfMonth)).toString();
						try {
							Date time = format.parse(newDate);
							// Formatting and then parsing the current time drops the hours, so a
							// pick of today compares equal and is accepted.
							Date currentTime = format.parse(format
									.format(new Date()));
							// dates before today are rejected
							if (time.getTime() < currentTime.getTime()) {
								// An earlier date only shows this toast and leaves riqi unchanged.
								Toast.makeText(context, "请选择合理的时间",
										Toast.LENGTH_SHORT).show();
							} else {
								// Pads to two digits, so month index 2 becomes "03" and day 5
								// becomes "05".
								String monthOfyear = monthOfYear + 1 < 10 ? "0"
										+ (monthOfYear + 1)
										: (monthOfYear + 1) + "";
								String day1 = dayOfMonth < 10 ? "0" + dayOfMonth
										: dayOfMonth + "";

								// The leading whitespace stays in the text and is sent as part of
								// send_time.
								riqi.setText("	" + year + "-" + monthOfyear
										+ "-" + day1);
							}
						} catch (ParseException e) {
							// On a parse failure the trace is printed and riqi keeps its old text.
							e.printStackTrace();
						}
					}

				},
				Integer.parseInt(nyr[0]),
				Integer.parseInt(nyr[1]) - 1,
				Integer.parseInt(nyr[2]));
		dialog.show();
	}

	private void shijian() {
		// The picker opens at 10:10 in 24-hour mode.
		TimePickerDialog dialog = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {

						String str = new StringBuilder().append(hourOfDay)
								.append("-").append(minute).toString();
						// Minutes are not padded, so 9:05 shows as "9:5", and the tab and spaces
						// added here also end up in send_time.
						shijian.setText("	" + hourOfDay + ":" + minute + "    ");
					}
				}, 10, 10, true);
		dialog.show();
	}

	public void xults() {

		// A new FapiaoItem is built on every tap of ok, so the item forwarded on success always
		// matches the current field values.
		HashMap<String, String> map = new HashMap<String, String>();
		fapiaoitem = new FapiaoItem();
		map.put("send_type", "" + send_type);
		map.put("type", "cost");
		map.put("cost_id", cost_id);
		map.put("invoice_type", "1");
		map.put("invoice_top", fapiaotaitou.getText().toString());// 抬头
		map.put("send_name", name.getText().toString());
		map.put("send_phone", phone.getText().toString());
		map.put("send_time",
				riqi.getText().toString() + shijian.getText().toString());

		fapiaoitem.setCost_id(cost_id);
		fapiaoitem.setSend_type(send_type + "");
		fapiaoitem.setInvoice_type("1");
		fapiaoitem.setInvoice_top(fapiaotaitou.getText().toString());
		fapiaoitem.setSend_name(name.getText().toString());
		fapiaoitem.setSend_phone(phone.getText().toString());
		fapiaoitem.setSend_time(riqi.getText().toString()
				+ shijian.getText().toString());

		// Unlike init, these reads call toString with no null check, so they assume a member id
		// and session key are already stored.
		map.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		map.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(map);
		new GetJSONObjectPostUtil(url, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// getString throws if a key is missing; the catch below then ends the handler
					// with no message and no navigation.
					final String state = result.getString("state");
					if (state.equals("1")) {
						item = new WuyeZfbItem();
						String out_trade_no = result.getString("out_trade_no");
						String notify_url = result.getString("notify_url");
						String subject = result.getString("subject");
						String payment_type = result.getString("payment_type");
						String body = result.getString("body");
						String total_fee = result.getString("total_fee");
						String return_data = result.getString("return_data");
						// This local url hides the field, so the reply's url is what gets
						// forwarded, not Command.COST.
						String url = result.getString("url");
						String ischange = result.getString("ischange");
						item.setBody(body);
						item.setNotify_url(notify_url);
						item.setOut_trade_no(out_trade_no);
						item.setPayment_type(payment_type);
						item.setReturn_data(return_data);
						item.setSubject(subject);
						item.setTotal_fee(total_fee);

						// Both items go in as Serializable or Parcelable extras, so their classes
						// must implement one of those for this call to compile.
						intent = new Intent(context, JiaofeixuanzeActivity.class);
						intent.putExtra("item", item);
						intent.putExtra("item2", fapiaoitem);
						intent.putExtra("ischange", ischange);
						intent.putExtra("url", url);
						startActivity(intent);

					} else if (state.equals("4")) {
						// session no longer valid: clear stored values and return to registration
						Futil.setMessage(context,
								result.getString("return_data"));
						Handler handlerpost = new Handler();
						// The two-second delay leaves the message on screen before leaving.
						// RegistActivity is started before stored values are cleared and the
						// application's exit() is called.
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {

								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else {
						Futil.setMessage(context,
								result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException ex, String strMsg) {

			}
		}).getHttpHandler();
	}
}
