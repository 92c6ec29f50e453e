/*
 * Searches goods for the keyword passed in the search extra and shows the matches in a
 * pull-to-refresh list. Tapping a row opens the detail screen for that goods id. init issues the
 * first request. Pulling down or up changes dpage and calls xutls2 again, and its callbacks pass
 * the JSON to setThread2. Each successful reply is cached per keyword and reused when the network
 * fails. setThread2 rebuilds the list on page 1 and appends on later pages. On state 4 it clears
 * stored values and moves to registration.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.SecondfenleiAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.shopping.ShangchengDetailActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.SecondfenleiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanpinSousuoActivity extends Activity implements
		OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> {

	private LinearLayout back;
	private String search, url = Command.SHOP;
	private Context context;
	private PullToRefreshListView listView;
	private Intent intent;
	private List<SecondfenleiItem> datas;
	private SecondfenleiAdapter adapter;
	/**
	 * total is the page count from the last parsed reply. It stays 0 until then, which turns the
	 * last-page check off.
	 */
	private int dpage = 1, total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpinsousuo_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void init() {
		context = this;
		intent = getIntent();
		search = intent.getStringExtra("search");
		datas = new ArrayList<SecondfenleiItem>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		xutls2();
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

	public void xutls2() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "search");
		// The keyword is also part of the cache key below, so each search term keeps its own saved
		// reply.
		params.put("kw", search);
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {

				Futil.saveValue(context, "shangchengfragment2" + search,
						result.toString(), 2);
				setThread2(result);
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// On failure, the cached reply for this keyword is parsed and shown. An unparsable
				// cached value leaves result null.
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context,
							"shangchengfragment2" + search, 2)
							.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {
					setThread2(result);
				} else {
					listView.onRefreshComplete();
					// With nothing cached, the page increment from a pull-up is undone, so dpage
					// again names the last page shown.
					if (dpage > 1) {
						dpage--;
					}
				}
			}
		}).getHttpHandler();

	}
	
	public void setThread2(JSONObject result) {
		try {
			
			listView.onRefreshComplete();

			// Example: with total 2, a pull-up that makes dpage 3 gives the last-page message and
			// leaves datas unchanged.
			if (total > 0 && total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				Log.v("TAG", "测试1");
				String state = result.getString("state");
				if (state.equals("1")) {
					// The list is replaced only here, after a successful page-1 reply, so a failed
					// pull-down keeps the current rows on screen.
					if (dpage == 1) {
						datas = new ArrayList<SecondfenleiItem>();
					}
					JSONObject data = result.getJSONObject("return_data");
					String totalPage = data.getJSONObject("listPage")
							.getString("totalPage");
					// For a non-numeric totalPage, parseInt throws NumberFormatException, not
					// JSONException, so the catch below does not cover it.
					total = Integer.parseInt(totalPage);

					JSONArray goodsArray = data.getJSONArray("goods");
					// Each goods entry needs goods_id, goods_name, goods_price and img. A missing
					// key throws and abandons the rest of the parse.
					for (int i = 0; i < goodsArray.length(); i++) {
						SecondfenleiItem item = new SecondfenleiItem();
						String id = goodsArray.getJSONObject(i).getString(
								"goods_id");
						String goods_name = goodsArray.getJSONObject(i)
								.getString("goods_name");
						String goods_price = goodsArray.getJSONObject(i)
								.getString("goods_price");
						String rec_pic = goodsArray.getJSONObject(i)
								.getString("img");

						item.setGoods_name(goods_name);
						item.setGoods_price(goods_price);
						item.setId(id);
						item.setImg(rec_pic);

						datas.add(item);

					}

					// Page 1 creates the adapter over the list made above. Later pages add to that
					// list and only notify.
					if (dpage == 1 || adapter == null) {
						adapter = new SecondfenleiAdapter(context, datas);
						listView.setAdapter(adapter);
					} else {

						adapter.notifyDataSetChanged();
					}
				}else if (state.equals("4")){
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					// The 2000 ms delay keeps the message visible. Then the registration screen
					// opens, stored values are cleared and Sysapplication exits.
					handlerpost.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							intent = new Intent(context, RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2000);
				}

				else {
					Futil.setMessage(context, result.getString("return_data"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage = 1;
		xutls2();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage++;
		xutls2();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(context, ShangchengDetailActivity.class);
		// position also counts the pull-to-refresh header row, so position 1 is datas index 0.
		intent.putExtra("id",datas.get(position-1).getId());
		startActivity(intent);
	}

}
