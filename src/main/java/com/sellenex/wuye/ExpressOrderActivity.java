/*
 * Shows the user's express orders as a paged pull-to-refresh list, 15 rows per page. Each load
 * first calls getSave_Token with the handler. A -10000 reply with a save_token leads to xUtils,
 * whose reply arrives as -117, is parsed with Gson and is appended to data. start_num is the page
 * index used by every path: pull-down, the empty view's refresh and a details result reset it to 0
 * and clear data, pull-up increments it, and a failure on a later page steps it back. Tapping a
 * row opens ExpressOrderDetailsActivity for request 611.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.ExpressOrderAdapter;
import com.sellenex.bean.bean.ExpressOderBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private PullToRefreshListView listView;
	private PullToRefreshScrollView lvNoorder;
	private Activity context;
	private ExpressOrderAdapter adapter;
	private List<ExpressOderBean.ReturnDataBean> data;
	/**
	 * Current page, counted from 0, shared by every load path and by the reply handling.
	 */
	private int start_num = 0;
	private Gson gson;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (json.getString("state").equals("1")) {
						String save_token = json.getJSONObject("return_data").getString("save_token");
						xUtils(save_token);
					} else {
						loadFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				}
			}else if (msg.what == -117) {
				JSONObject json = (JSONObject) msg.obj;
				dialog.dismiss();
				// Both refresh views are completed on every list reply, so neither spinner stays
				// open, whichever one was pulled.
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				try {
					if (json.getString("state").equals("1")) {
						lvNoorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						ExpressOderBean mBean = gson.fromJson(json.toString(), ExpressOderBean.class);
						for (ExpressOderBean.ReturnDataBean bean : mBean.getReturn_data()) {
							data.add(bean);
						}
						// Page 0 builds a new adapter over data; later pages only notify the
						// adapter created for page 0.
						if (start_num == 0) {
							adapter = new ExpressOrderAdapter(data, handler, context);
							listView.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
					}else {
						// A state other than 1 on a later page means there are no more rows. The
						// index is stepped back so the next pull-up asks for the same page again.
						// On page 0 the empty view replaces the list.
						if (start_num > 0) {
							ToastUtil.show("没有更多数据");
							start_num--;
						}else {
							// 没有订单时显示空视图
							lvNoorder.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				}
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_order_acivity);
		context = this;
		gson = new Gson();
		data = new ArrayList<>();
		initView();
		addListener();
		getSave_Token(handler);
		dialog.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A details screen returning 612 to request 611 starts a full reload from page 0.
		if (requestCode == 611 && resultCode == 612 && data != null) {
			start_num = 0;
			if (!this.data.isEmpty()) { this.data.clear(); adapter.notifyDataSetChanged(); }
			getSave_Token(handler);
			dialog.show();
		}
	}

	private void addListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one higher than data indexes, so position 1 opens data[0]; the
				// bean is passed as a Parcelable.
				startActivityForResult(new Intent(context, ExpressOrderDetailsActivity.class).putExtra("bean", (Parcelable) data.get(position - 1)), 611);
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 0 and empties data first, because the reply appends
				// and would otherwise add the rows again.
				start_num = 0;
				if (!data.isEmpty()) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				getSave_Token(handler);
				dialog.show();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page; loadFailed or an empty reply undoes this
				// increment.
				start_num++;
				getSave_Token(handler);
				dialog.show();
			}
		});
		lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				start_num = 0;
				if (!data.isEmpty()) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				getSave_Token(handler);
				dialog.show();
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
		lvNoorder.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	private void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "express", "dsservice_list");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			// The row offset is start_num * 15, so page 2 sends 30.
			map.put("start_num", start_num * 15 + "");
			map.put("per_pager_nums", "15");
			Futil.addCityIdAndCommCommunityID(map, context, false);
			Futil.xutils("https://v4.api.example/", map, handler, -117);
		} else {
			ToastUtil.show("无网络");
			loadFailed();
		}
	}

	/**
	 * Closes the progress dialog and both refresh spinners. It also undoes a pull-up's page
	 * increment so a retry requests the same page, while page 0 stays 0.
	 */
	private void loadFailed() {
		dialog.dismiss();
		listView.onRefreshComplete();
		lvNoorder.onRefreshComplete();
		if (start_num > 0) start_num--;
	}
}
