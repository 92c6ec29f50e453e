/*
 * On creation, builds an order_list2 request for the signed-in member's completed orders and
 * passes it to Futil.xutils with the handler and the code -113. The handler acts only on what ==
 * -113 carrying a JSONObject. When state is "1" it fills orderIds with each order's gorder_id;
 * otherwise it shows msg if there is one. It then refreshes the list and the empty view. Only the
 * first 15 orders are requested, and no further page is loaded.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ExchangeRecordAdapter;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Exchange record, opened from GiftExchange: the user's completed integral-mall exchange orders
 * (shop/order_list2 with order_type 已完成), one row each.
 */
public class ExchangeRecord extends Activity {

	private ImageView back;
	private ListView listView;
	private TextView empty;
	/**
	 * Given to the adapter in onCreate. The handler clears and refills this same list, then
	 * notifies that adapter.
	 */
	private final List<String> orderIds = new ArrayList<String>();
	private ExchangeRecordAdapter adapter;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other codes and non-JSON objects leave the list as it was.
			if (msg.what != -113 || !(msg.obj instanceof JSONObject)) {
				return;
			}
			JSONObject jsonObject = (JSONObject) msg.obj;
			// Clearing happens before the state check, so a failed answer also empties the list
			// and shows the empty text.
			orderIds.clear();
			if ("1".equals(jsonObject.optString("state"))) {
				OrderListBean bean = new Gson().fromJson(jsonObject.toString(), OrderListBean.class);
				if (bean != null && bean.getReturn_data() != null) {
					for (OrderListBean.ReturnDataBean order : bean.getReturn_data()) {
						// One row per order; an order without an id still adds a null entry.
						orderIds.add(order.getGorder_id());
					}
				}
			} else if (jsonObject.has("msg")) {
				Futil.showErrorMessage(ExchangeRecord.this, jsonObject.optString("msg"));
			}
			adapter.notifyDataSetChanged();
			empty.setVisibility(orderIds.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_exchange_record);
		back = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.exchange_record_list);
		empty = (TextView) findViewById(R.id.exchange_record_empty);
		adapter = new ExchangeRecordAdapter(orderIds, this);
		listView.setAdapter(adapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		load();
	}

	private void load() {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "shop", "order_list2");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		map.put("order_type", "已完成");
		map.put("start_num", "0");
		// start_num 0 with 15 per page asks for the first 15 orders only.
		map.put("per_pager_nums", "15");
		Futil.xutils("https://v4.shopapi.example/", map, handler, -113);
	}
}
