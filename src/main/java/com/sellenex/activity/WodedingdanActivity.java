/*
 * Lists orders fetched by POST from Command.SHOP with type "order" and act "list", and opens
 * DingdanDetailActivity with the tapped order's id. On success xutls caches the raw JSON under
 * "wodedingdanList" and passes it to setThread. On failure it shows a no-network toast and passes
 * the cached JSON to setThread instead. setThread appends each order from the "return_data" array
 * to datas and binds a new adapter when dpage is 1. A static reference to the latest instance is
 * kept for getActivity and released in onDestroy.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.WodedingdanAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.WodedingdanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodedingdanActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Context context;
	private PullToRefreshListView listView;
	private LinearLayout back;
	/**
	 * Page sent as "dpage". This class never changes it, so every request asks for page 1.
	 */
	private int dpage = 1;
	private int page_total = 0;
	private Intent intent;
	private List<WodedingdanItem> datas;
	private WodedingdanAdapter adapter;
	private String url = Command.SHOP;
	/**
	 * Holds the most recently created instance, so other screens can reach it through
	 * getActivity(). It is reassigned in init and cleared in onDestroy.
	 */
	private static Activity act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedingdan_activity);
		init();
		setListener();
		xutls();
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if this instance is still the latest. Destroying an older
		// instance after a newer one was created therefore leaves getActivity pointing at the
		// newer one.
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	private void init() {
		act = this;
		context = this;
		datas = new ArrayList<WodedingdanItem>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull gestures are off, so the widget works as a plain list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(context, DingdanDetailActivity.class);
		// Positions count the pull-to-refresh header as row 0, so position-1 indexes datas.
		intent.putExtra("id", datas.get(position-1).getId());
		startActivity(intent);
		
	}

	public static Activity getActivity(){
		return act;
	}
	
	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "order");
		params.put("act", "list");
		params.put("dpage", dpage+"");
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "wodedingdanList", result.toString(), 2);
				setThread(result);
				
			}
			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					Futil.setMessage(context, "暂无网络");
					// If nothing usable is cached, the JSONException is logged, result stays null
					// and the list is left unchanged.
					result = new JSONObject(Futil.getValue(context, "wodedingdanList", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(result != null){
					setThread(result);
				}
			}
		}).getHttpHandler();
	}
	
	public void setThread(JSONObject result) {
		JSONArray array;
		try {
			listView.onRefreshComplete();
			if(page_total > 0 && page_total < dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				String state = result.getString("state");
				if(state.equals("1")){
					// Here "return_data" is the order array itself. An element missing any of the
					// six fields makes getString throw, so that element and the ones after it are
					// not added.
					array = result.getJSONArray("return_data");
					for (int i = 0; i < array.length(); i++) {
						WodedingdanItem item = new WodedingdanItem();
						String id = array.getJSONObject(i).getString("id");
						String order_no = array.getJSONObject(i).getString("order_no");
						String price = array.getJSONObject(i).getString("price");
						String addtime = array.getJSONObject(i).getString("addtime");
						String is_pay = array.getJSONObject(i).getString("is_pay");
						String pay_type = array.getJSONObject(i).getString("pay_type");
						item.setPay_type(pay_type);
						item.setAddtime(addtime);
						item.setId(id);
						item.setIs_pay(is_pay);
						item.setOrder_no(order_no);
						item.setPrice(price);
						datas.add(item);
					}
					// Page 1 binds a new adapter over datas. Any later page only refreshes the
					// existing adapter.
					if(dpage == 1){
						adapter = new WodedingdanAdapter(context, datas);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}else if(state.equals("4")){
					// Code "4" shows the server message, then after 2 seconds opens
					// RegistActivity, clears stored values and calls Sysapplication's exit.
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
				}else{
					Futil.setMessage(context, result.getString("return_data"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
