/*
 * Builds an order-confirmation screen and submits the order. The "type" extra picks where the
 * items come from: 0 means a single item with a quantity, priced locally from the passed item, and
 * 1 asks the server for the item list and totals. On create the delivery address is fetched, and
 * tapping the address opens a picker whose result replaces it. The next button submits through
 * xutils3 for type 0 and through xutils4 otherwise. Each request handler treats state "1" as
 * success, "4" as a signal to clear stored values and go to registration, and anything else as a
 * message to show.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.ShengchengdingdanAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.shopping.GoumaiDetailActivity;
import com.sellenex.shopping.ShangchengDetailActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ShangchengDetailItem;
import item.ShengchengdingdanItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//生成订单界面
public class ShengchengdingdanActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LinearLayout addr, back;
	private Button next;
	private RadioGroup radiogroup;
	private RadioButton radiobutton1, radiobutton2;
	private Context context;
	private Intent intent;
	private ShangchengDetailItem item;
	private EditText edittext_beizhu;
	/**
	 * type stays -1 when the extra is absent; then init loads no items and next submits through
	 * xutils4.
	 */
	private int num, type = -1;
	private ListView listView;
	private List<ShengchengdingdanItem> datas;
	private ShengchengdingdanAdapter list_adapter;
	private String url = Command.SHOP;
	private TextView text_name, text_price, text_num, text_addr, yunfei,
			youhuijine, shangpinjine, yingfujine;
	private RelativeLayout layout1, layout2;
	/**
	 * Goods id, set only in the type 0 branch and sent by xutils3.
	 */
	private String id;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shengchengdingdan_activity);
		// Registers this screen with Sysapplication, the object whose exit() the state "4"
		// handlers call.
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		// xutils2 runs for every type, after init, because its handler writes into text_addr,
		// which init looks up.
		xutils2();
	}

	private void init() {
		//上下文
		context = this;
		intent = getIntent();

		datas = new ArrayList<ShengchengdingdanItem>();

		//findviewbyid注册各控件
		view = findViewById(R.id.view);
		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);

		edittext_beizhu = (EditText) findViewById(R.id.edittext_beizhu);
		text_name = (TextView) findViewById(R.id.text_name);
		text_price = (TextView) findViewById(R.id.text_price);
		text_num = (TextView) findViewById(R.id.text_num);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);

		text_addr = (TextView) findViewById(R.id.text_addr);
		shangpinjine = (TextView) findViewById(R.id.shangpinjine);
		yunfei = (TextView) findViewById(R.id.yunfei);
		youhuijine = (TextView) findViewById(R.id.youhuijiee);
		yingfujine = (TextView) findViewById(R.id.yingfujine);
		listView = (ListView) findViewById(R.id.listView);
		addr = (LinearLayout) findViewById(R.id.addr);
		next = (Button) findViewById(R.id.next);
		back = (LinearLayout) findViewById(R.id.back);

		type = intent.getIntExtra("type", -1);
		if (type == 0) {
			// Type 0 needs "num" as a numeric string and "item" as a ShangchengDetailItem; a
			// missing or non-numeric num makes parseInt throw.
			num = Integer.parseInt(intent.getStringExtra("num"));
			text_num.setText("X\t" + num);
			item = (ShangchengDetailItem) intent
					.getSerializableExtra("item");
			id=item.getGoods_id();
			text_name.setText(item.getGoods_name());
			// Amounts show two decimals. For example, price 12.5 times num 2 gives goods 25.00,
			// and with preferential 3 and tran_expenses 5 the payable is 25 − 3 + 5 = 27.00.
			DecimalFormat dcf = new DecimalFormat("0.00");
			float price_f = Float.parseFloat(item.getGoods_price());
			text_price.setText("￥\t" + dcf.format(price_f));
			shangpinjine.setText("￥\t" + dcf.format(num * price_f));
			float youhui_f = Float.parseFloat(item.getPreferential());
			youhuijine.setText("￥\t" + dcf.format(youhui_f));
			float yunfei_f = Float.parseFloat(item.getTran_expenses());
			yunfei.setText("￥\t" + dcf.format(yunfei_f));
			yingfujine.setText("￥\t"
					+ dcf.format(num * price_f - youhui_f + yunfei_f));
			// The single-item layout hides the list and shows the fixed rows instead.
			listView.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			// Type 1 fills the list and the totals from the server response in xutils.
			xutils();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the request code used when opening GoumaiDetailActivity. Only a 321 result reads
		// the "addr" extra, which replaces the whole address text, including the consignee and
		// phone that xutils2 wrote.
		if (requestCode == 123 && resultCode == 321) {
			text_addr.setText(data.getStringExtra("addr"));
		}
	}

	private void setListener() {
		//各种监听器
		addr.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一个界面
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// Any type other than 0, including the -1 default, submits through xutils4.
			if (type == 0) {
				xutils3();
			} else {
				xutils4();
			}
			break;
		case R.id.addr:
			// Reuses the intent field; init has already read its extras, so replacing it does not
			// affect the prices shown.
			intent = new Intent(context, GoumaiDetailActivity.class);
			startActivityForResult(intent, 123);
			break;

		default:
			break;
		}
	}

	public void xutils() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		// For the shopView request, the return_data array becomes list rows, and the top-level
		// tran_expenses, preferential, total and last_total strings fill the totals.
		params.put("type", "shopView");
		GetJSONObjectPostUtil gj = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String state = result.getString("state");
							if (state.equals("1")) {
								JSONArray array = result
										.getJSONArray("return_data");
								for (int i = 0; i < array.length(); i++) {
									ShengchengdingdanItem item = new ShengchengdingdanItem();
									String goods_num = array.getJSONObject(i)
											.getString("goods_num");
									String goods_name = array.getJSONObject(i)
											.getString("goods_name");
									String goods_price = array.getJSONObject(i)
											.getString("goods_price");
									item.setGoods_name(goods_name);
									item.setGoods_num(goods_num);
									item.setGoods_price(goods_price);
									datas.add(item);
								}
								list_adapter = new ShengchengdingdanAdapter(
										context, datas);
								listView.setAdapter(list_adapter);
								// Called after setAdapter, so the list already has its rows when
								// its height is set from them.
								SetViewHeight
										.setListViewHeightBasedOnChildren(listView);
								list_adapter.notifyDataSetChanged();
								
								String tran_expenses=result.getString("tran_expenses");
								String preferential=result.getString("preferential");
								String total=result.getString("total");
								String last_total=result.getString("last_total");
								
								// Unlike type 0, these amounts are shown exactly as the server
								// sent them, with no two-decimal formatting.
								yunfei.setText("￥"+tran_expenses);
								youhuijine.setText("￥"+preferential);
								shangpinjine.setText("￥"+total);
								yingfujine.setText("￥"+last_total);
								
							} else if (state.equals("4")) {
								Futil.setMessage(context,
										result.getString("return_data"));
								// For state "4", the message shows, and after 2000 ms the handler
								// opens RegistActivity, calls Futil.clearValues and calls
								// Sysapplication exit. The same block appears in every request
								// here.
								Handler handlerpost = new Handler();
								handlerpost.postDelayed(new Runnable() {
									public void run() {
										// execute the task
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
					public void onFailed(HttpException error, String msg) {
						// A network failure only shows a message; nothing is retried.
						Futil.setMessage(context, "暂无网络");
					}

				});
		gj.getHttpHandler();
	}

	public void xutils2() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		// Requests the saved delivery address; return_data is an object with phone, addr and
		// consignee.
		params.put("type", "addr");
		GetJSONObjectPostUtil gj = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String state = result.getString("state");
							if (state.equals("1")) {
								JSONObject data = result
										.getJSONObject("return_data");
								String phone = data.getString("phone");
								String addr = data.getString("addr");
								String consignee = data.getString("consignee");
								// Shows the consignee and phone on one line and the address below.
								text_addr.setText(consignee + "\t" + phone
										+ "\n" + addr);
							} else if (state.equals("4")) {
								Futil.setMessage(context,
										result.getString("return_data"));
								Handler handlerpost = new Handler();
								handlerpost.postDelayed(new Runnable() {
									public void run() {
										// execute the task
										intent = new Intent(context,
												RegistActivity.class);
										startActivity(intent);
										Futil.clearValues(context);
										Sysapplication.getInstance().exit();
									}
								}, 2000);
							} else {
								// A non-success state puts a prompt to fill in the address in
								// place of the address text.
								text_addr.setText("请填写地址");
								Futil.setMessage(context,
										result.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						Futil.setMessage(context, "暂无网络");
					}

				});
		gj.getHttpHandler();
	}

	public void xutils3() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		params.put("type", "order");
		// buyNow orders the single item; id and num come from the type 0 extras.
		params.put("act", "buyNow");
		params.put("id", id);
		params.put("num", num+"");
		// pay_type is 0 when radiobutton1 (online payment) is checked and 1 otherwise, read at
		// submit time.
		if (radiobutton1.isChecked()) {
			params.put("pay_type", "0");
		} else {
			params.put("pay_type", "1");
		}
		// The remark is sent as typed, and it may be empty.
		params.put("remark", edittext_beizhu.getText().toString());
		GetJSONObjectPostUtil gj = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String state = result.getString("state");
							if (state.equals("1")) {
								// The same radio button picks the next screen. Online payment
								// opens ShangchengJiaofeiActivity with the returned order_id as
								// order_no; otherwise the order list opens.
								if(radiobutton1.isChecked()){
									String order_no=result.getString("order_id");
									intent=new Intent(context,ShangchengJiaofeiActivity.class);
									intent.putExtra("order_no", order_no);
									intent.putExtra("ischange", 1);
									startActivity(intent);
									finish();
								}else{
									Futil.setMessage(context, "订单提交成功");
									// The product detail screen is finished too, but only when
									// getActivity returns one that is not already finishing.
									ShangchengDetailActivity act = (ShangchengDetailActivity) ShangchengDetailActivity.getActivity();
									if(act != null ){
										if(!act.isFinishing()){
											act.finish();
										}
									}
									intent=new Intent(context,WodedingdanActivity.class);
									startActivity(intent);
									finish();
								}
								
							} else if (state.equals("4")) {
								Futil.setMessage(context,
										result.getString("return_data"));
								Handler handlerpost = new Handler();
								handlerpost.postDelayed(new Runnable() {
									public void run() {
										// execute the task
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
					public void onFailed(HttpException error, String msg) {
						Futil.setMessage(context, "暂无网络");
					}

				});
		gj.getHttpHandler();
	}

	public void xutils4() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		// Unlike xutils3, no id or num is sent: only type, pay_type, remark and the stable params.
		params.put("type", "order");
		if (radiobutton1.isChecked()) {
			params.put("pay_type", "0");
		} else {
			params.put("pay_type", "1");
		}
		params.put("remark", edittext_beizhu.getText().toString());
		GetJSONObjectPostUtil gj = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String state = result.getString("state");
							if (state.equals("1")) {
								// Before navigating, stores "0" under the key "car" through
								// Futil.saveValue2; xutils3 does not do this.
								Futil.saveValue2(context, "car", "0",2);
								if(radiobutton1.isChecked()){
									String order_no=result.getString("order_id");
									intent=new Intent(context,ShangchengJiaofeiActivity.class);
									intent.putExtra("order_no", order_no);
									intent.putExtra("ischange", 1);
									startActivity(intent);
									finish();
								}else{
									Futil.setMessage(context, "订单提交成功");
									ShangchengDetailActivity act = (ShangchengDetailActivity) ShangchengDetailActivity.getActivity();
									if(act != null ){
										if(!act.isFinishing()){
											act.finish();
										}
									}
									intent=new Intent(context,WodedingdanActivity.class);
									startActivity(intent);
									finish();
								}
							} else if (state.equals("4")) {
								Futil.setMessage(context,
										result.getString("return_data"));
								Handler handlerpost = new Handler();
								handlerpost.postDelayed(new Runnable() {
									public void run() {
										// execute the task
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
					public void onFailed(HttpException error, String msg) {
						Futil.setMessage(context, "暂无网络");
					}

				});
		gj.getHttpHandler();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both cases are empty; the chosen payment method is read from radiobutton1 when the order
		// is submitted.
		switch (checkedId) {
		case R.id.radiobutton1:// 在线支付
			break;
		case R.id.radiobutton2:// 货到付款

			break;
		default:
			break;
		}
	}
}
