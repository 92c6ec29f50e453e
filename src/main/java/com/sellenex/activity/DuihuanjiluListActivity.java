/*
 * Shows a paged exchange-record list in a pull-to-refresh list. The requested page is held in
 * dpage: pulling down resets it to 1, pulling up increments it, and each change calls xutls, which
 * posts the request and hands the JSON to setThread. setThread appends that page's rows to datas,
 * stores page_total from the reply, and rebuilds or refreshes the adapter. Tapping a row opens
 * DuihuanDetailActivity with that row's item.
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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.DuihuanjiluAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.DuihuanjiluItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description  兑换记录列表
 */
public class DuihuanjiluListActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{

	 
	private LinearLayout back;
	private PullToRefreshListView listView;
	
	private Intent intent;
	private Context context;

	private DuihuanjiluAdapter adapter;
	private List<DuihuanjiluItem> datas;
	//http
	private  String url = Command.INTEGRAL;
	/**
	 * Total page count from the last state "1" reply. It stays 0 until one is parsed, which turns
	 * off the last-page check in setThread.
	 */
	private int page_total = 0; 
	private int dpage = 1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuanjilu_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}



	private void init() {
		context =this;
		datas = new ArrayList<DuihuanjiluItem>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		
		back = (LinearLayout) findViewById(R.id.back);
		
	}
	
	private void setListener() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		}
	}
	

	
	/**
	 * @description 获取兑换记录列表-----
	 */
	public void xutls() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "record_all");
		params.put("dpage",dpage+"");
		AddStableParams.addStableParams(params);
		// These are put after addStableParams, so if the stable parameters use the same keys, the
		// stored member id and session values replace them.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				// One cache key serves every page, and onFailed below uses the cached copy only
				// while dpage is 1.
				Futil.saveValue(context, "jifenjiliList", result.toString(), 2);
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "jifenjiliList", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For a failed later page nothing is parsed and setThread is not called, so the
				// refresh indicator has to be stopped here.
				if (result!=null && dpage==1) {	
					setThread(result);	
				} else {
					listView.onRefreshComplete();
				}
			}
		});httpUtil.getHttpHandler();
		
	}
	
	
	
	
	
	
	
	
	
	public void setThread(JSONObject result) {
		try {
			// Stopped first so the pull indicator ends on every path, including the last-page case
			// and parse errors.
			listView.onRefreshComplete();
			
			// Past the end. With page_total 3, three pull-ups take dpage from 1 to 4; since 3 < 4,
			// the reply is dropped and a message is shown.
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				String state = result.getString("state");
				// A first-page reply starts a fresh list. State "4" is the exception: it keeps the
				// old rows while the delayed exit runs.
				if(dpage==1&&!state.equals("4")){
					datas = new ArrayList<DuihuanjiluItem>();
				}
				if (state.equals("1")) {

					JSONObject object = result.getJSONObject("return_data");

					JSONArray array1 = object.getJSONArray("list");
					for (int i = 0; i < array1.length(); i++) {
						DuihuanjiluItem duihuanji = new DuihuanjiluItem();
						String id = array1.getJSONObject(i).getString("id");
						String name = array1.getJSONObject(i).getString("name");
						String price = array1.getJSONObject(i).getString("price");
						String num = array1.getJSONObject(i).getString("num");
						String total = array1.getJSONObject(i).getString("total");			
						String time = array1.getJSONObject(i).getString("time");
						String status = array1.getJSONObject(i).getString("status");

						duihuanji.setNum(num);
						duihuanji.setPrice(price);
						duihuanji.setStatus(status);
						duihuanji.setTotal(total);
						duihuanji.setTime(time);
						duihuanji.setId(id);
						duihuanji.setName(name);
						datas.add(duihuanji);
					}
					JSONObject obj = object.getJSONObject("page");
					page_total = Integer.parseInt(obj.getString("page_total"));
					// Page 1 needs a new adapter because datas was just replaced. For later pages
					// the same list grew, so notifying the adapter is enough.
					if(dpage==1||adapter==null){
						adapter = new DuihuanjiluAdapter(context, datas);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}

				} else if(state.equals("4")){
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					handlerpost.postDelayed(new Runnable() {
						@Override
						public void run() {
							intent = new Intent(context, RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2000);
				}else  {
					Futil.setMessage(context, result.getString("return_data"));
					// Rebinds to the current datas so that an error reply on the first page shows
					// the emptied list.
					adapter = new DuihuanjiluAdapter(context, datas);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		dpage = 1;
		xutls();
	}



	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage++;
		xutls();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one higher than indexes in datas, so position 1 opens datas.get(0).
		// Positions outside the rows are ignored.
		if (position-1 < 0 || position-1 >= datas.size()) {
			return;
		}
		intent = new Intent(context, DuihuanDetailActivity.class);
		// putExtra with an object compiles only if DuihuanjiluItem is Serializable or Parcelable.
		intent.putExtra("item", datas.get(position-1));
		startActivity(intent);
	}
	
}
