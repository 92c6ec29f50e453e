/*
 * Shows the signed-in member's shopping cart. onCreate binds the views and click listeners, then
 * posts a "view" request carrying the stored member id and session key. A reply with state "1"
 * fills the item list, the total and count labels, and shows the scroll view. State "4" shows the
 * server message, then after two seconds opens RegistActivity, clears stored values and exits the
 * app. Any other state shows the empty-cart layout. The adapter is given the handler, so a message
 * with what 1 from it reloads the whole cart.
 */
package com.sellenex.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.ClassifyActivity;
import com.sellenex.activity.ShengchengdingdanActivity;
import com.sellenex.adapter.GouwucheAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.GouwucheItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GouwucheActivity extends Activity implements View.OnClickListener {
	private Button button, next, jiesuan;
	private ScrollView scrollView;
	private LinearLayout nullcar, back;
	private ListView listView;
	private Context context;
	private Intent intent;
	private String url = Command.SHOP;
	private List<GouwucheItem> datas;
	private ImageView image_jian, image_jia;
	private TextView text_num, text_total, zongshu, jixugoumai;
	private int num;
	private GouwucheAdapter adapter;
	private String total;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// A message with what 1 swaps in a new empty list before calling xutls again. The success
		// callback only appends to datas, so without this reset each reload would show every item
		// twice.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				datas = new ArrayList<GouwucheItem>();
				xutls();
			}
		};
	};

	/**
	 * init must run before setListener and xutls, because both use the context, views and list it
	 * assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gouwuche_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}

	private void init() {
		context = this;
		button = (Button) findViewById(R.id.button);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		nullcar = (LinearLayout) findViewById(R.id.nullcar);
		text_total = (TextView) findViewById(R.id.text_total);
		jiesuan = (Button) findViewById(R.id.jiesuan);
		datas = new ArrayList<GouwucheItem>();
		zongshu = (TextView) findViewById(R.id.zongshu);
		listView = (ListView) findViewById(R.id.listView);
		jixugoumai = (TextView) findViewById(R.id.jixugoumai);
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void setListener() {
		button.setOnClickListener(this);
		jiesuan.setOnClickListener(this);
		jixugoumai.setOnClickListener(this);
		jixugoumai.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and jixugoumai only close this screen, while button also opens ClassifyActivity
		// first.
		case R.id.back:
			finish();
			break;
		case R.id.button:
			intent = new Intent(context, ClassifyActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.next:
			intent = new Intent(context, GoumaiDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.jixugoumai:
			finish();
			break;
		case R.id.jiesuan:
			intent = new Intent(context, ShengchengdingdanActivity.class);
			// The order screen gets type 1; jiesuan then closes the cart so returning does not
			// land here.
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.imageview_jian:
			// Decrement stops at 1: "5" becomes 4, while "1" stays 1.
			num = Integer.parseInt(text_num.getText().toString());
			if (num > 1) {
				num--;
			}
			text_num.setText(num + "");
			break;
		case R.id.imageview_jia:
			// Increment stops at 99: "98" becomes 99, while "99" stays 99.
			num = Integer.parseInt(text_num.getText().toString());
			if (num < 99) {
				num++;
			}
			text_num.setText(num + "");
			break;
		default:
			break;
		}
	}

	/**
	 * 获取购物车商品列表
	 */
	public void xutls() {
		// Builds the request from type "view", the shared stable parameters, and the stored member
		// id and session key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "view");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						JSONArray array = result.getJSONArray("return_data");

						// The total is taken as a string and shown as is, with no parsing or
						// rounding.
						total = result.getString("total");
						text_total.setText("商品金额(不含运费):￥" + total + "元");

						// Each return_data entry becomes one GouwucheItem holding its six string
						// fields. A missing key throws JSONException and stops the loop partway,
						// leaving the total already shown.
						for (int i = 0; i < array.length(); i++) {
							GouwucheItem item = new GouwucheItem();
							String goods_id = null;
							String goods_name = null;
							String goods_num = null;
							String goods_price = null;
							String img = null;
							String car_id = null;
							goods_id = array.getJSONObject(i).getString(
									"goods_id");
							goods_num = array.getJSONObject(i).getString(
									"goods_num");
							goods_name = array.getJSONObject(i).getString(
									"goods_name");
							goods_price = array.getJSONObject(i).getString(
									"goods_price");
							img = array.getJSONObject(i).getString("img");
							car_id = array.getJSONObject(i).getString("car_id");
							item.setCar_id(car_id);
							item.setGoods_id(goods_id);
							item.setGoods_name(goods_name);
							item.setGoods_num(goods_num);
							item.setGoods_price(goods_price);
							item.setImg(img);
							datas.add(item);
						}
						// The count is the number of cart entries, not the sum of goods_num. Two
						// entries with quantity 3 each show 2.
						zongshu.setText("共计" + array.length() + "件商品");
						// A new adapter is built on every successful load, and it gets the handler
						// so it can trigger the reload above.
						adapter = new GouwucheAdapter(context, datas, handler);
						listView.setAdapter(adapter);
						listView.setClickable(false);
						listView.setFocusable(false);
						SetViewHeight.setListViewHeightBasedOnChildren(listView);
						adapter.notifyDataSetChanged();
						scrollView.setVisibility(View.VISIBLE);
						nullcar.setVisibility(View.GONE);
					} else if (state.equals("4")) {
						Futil.setMessage(context, result.getString("return_data"));
						Handler handlerpost = new Handler();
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
						// Any state other than "1" or "4" stores "car" as "0", hides the list and
						// shows the empty-cart layout with the server's message.
						Futil.saveValue2(context, "car", "0", 2);
						scrollView.setVisibility(View.GONE);
						nullcar.setVisibility(View.VISIBLE);
						Futil.setMessage(context,
								result.getString("return_data"));
					}

				} catch (JSONException e) {
					// Parse errors are only printed, so the screen keeps whatever visibility it
					// had before.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// A failed request only shows a fixed message. The list and the empty-cart layout
				// are left unchanged.
				Futil.setMessage(context, "暂无网络");

			}
		}).getHttpHandler();
	}

}
