/*
 * Shows a paged list of activity posts, filtered by one of three tabs. Each tab sets type, resets
 * to page 1 and requests again; pull-down and pull-up reset or advance dpage. xutls posts the
 * request with dpage, the tab type and the session values, and setThread parses the reply into
 * datas and tags each item with the tab type. Page 1 and the first load bind a new HuodongAdapter;
 * later pages notify the existing one. Each successful reply is cached under one key and replayed
 * when a request fails.
 */
package com.sellenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.HuodongAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.GonggaoListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor") public class HuodongListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private  LinearLayout back;
	/**
	 * The list shows empty when it has no rows; button1 to button3 are the tabs.
	 */
	private TextView empty,button1,button2,button3;
	private Context context;
	private PullToRefreshListView listView;
	private int dpage = 1;
	private int page_total = 0;
	private String url = Command.BBS;
	private Intent intent;
	private List<GonggaoListItem> datas;
	private HuodongAdapter adapter;
	/**
	 * Tab filter sent as activity_type: "0", "1" or "2" for button1, button2 and button3. It
	 * starts on "0".
	 */
	private String type="0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodonglist_activity);
		Sysapplication.getInstance().addActivity(this);
		
		init();
		setListener();
		xutls();
	}

	private void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	private void init() {
		context =this;
		datas = new ArrayList<GonggaoListItem>();
		empty = (TextView) findViewById(R.id.empty);
		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
		button3 = (TextView) findViewById(R.id.button3);
		back = (LinearLayout) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// The empty view appears whenever the bound adapter reports no rows.
		listView.setEmptyView(empty);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			// Each tab case follows the same steps: reset the page, set type, replace datas,
			// restyle the three tabs so that only the chosen one has tipbgh and white text, then
			// request page 1.
			dpage=1;
			type="0";
			datas = new ArrayList<GonggaoListItem>();
			if(adapter!=null)
			adapter.notifyDataSetChanged();
			button1.setBackgroundResource(R.drawable.tipbgh);
			button2.setBackgroundResource(R.drawable.tipbg);
			button3.setBackgroundResource(R.drawable.tipbg);
			button1.setTextColor(context.getResources().getColor(R.color.white));
			button2.setTextColor(context.getResources().getColor(R.color.grey));
			button3.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;
	    case R.id.button2:
	    	dpage=1;
	    	type="1";
	    	datas = new ArrayList<GonggaoListItem>();
			if(adapter!=null)
			adapter.notifyDataSetChanged();
	    	button2.setBackgroundResource(R.drawable.tipbgh);
			button1.setBackgroundResource(R.drawable.tipbg);
			button3.setBackgroundResource(R.drawable.tipbg);
			button2.setTextColor(context.getResources().getColor(R.color.white));
			button1.setTextColor(context.getResources().getColor(R.color.grey));
			button3.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;
	    case R.id.button3:
	    	dpage=1;
	    	type="2";
	    	datas = new ArrayList<GonggaoListItem>();
			if(adapter!=null)
			adapter.notifyDataSetChanged();
	    	button3.setBackgroundResource(R.drawable.tipbgh);
			button2.setBackgroundResource(R.drawable.tipbg);
			button1.setBackgroundResource(R.drawable.tipbg);
			button3.setTextColor(context.getResources().getColor(R.color.white));
			button2.setTextColor(context.getResources().getColor(R.color.grey));
			button1.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;

		}
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the pull-to-refresh header row
		if(position<1||position>datas.size())
			return;
		intent=new Intent(context, DetailActivity.class);
		intent.putExtra("id", datas.get(position-1).getId());
		startActivity(intent);
	}

	/*
	 * 加载数据
	 * */
	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "new");
		// bbs_type is fixed at 47 for every request from this screen.
		params.put("bbs_type", "47");
		params.put("dpage", dpage+"");
		params.put("activity_type", type);
		AddStableParams.addStableParams(params);
		// The session values are put after the shared fixed parameters, so they replace any entry
		// with the same key added there.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2)
				.toString());
		params.put(Command.SESSION_KEY, Futil
				.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url,
				params, new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						// One cache key covers all tabs and pages, so a failure replays whichever
						// reply last succeeded.
						Futil.saveValue(context, "huodongList", result.toString(), 2);
						setThread(result);
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// fall back to the cached response
						JSONObject result = null;
						try {
							result=new JSONObject(Futil.getValue(context, "huodongList", 2).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(result!=null)
						setThread(result);
						else{
							listView.onRefreshComplete();
							// The requested page never loaded, so dpage steps back and the next
							// pull-up asks for that page again.
							if(dpage>1)
								dpage--;
						}
					}
				}).getHttpHandler();
	}
	
	/*
	 * 处理数据
	 * */
	public void setThread(JSONObject result){
		try {
			listView.onRefreshComplete();
			// Example: with page_total 2, a pull-up to dpage 3 only shows the last-page notice.
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
			String state=result
					.getString("state");
			// Page-1 replies other than state 4 start from a new list, so the error branch below
			// also binds an empty list. State 4 keeps the current rows.
			if(dpage==1&&!state.equals("4"))
				datas = new ArrayList<GonggaoListItem>();
			if(state.equals("1")){
				JSONObject object=result.getJSONObject("return_data");
				JSONArray array=object.getJSONArray("list");
				for(int i=0;i<array.length();i++){
					GonggaoListItem item=new GonggaoListItem();
					String id=array.getJSONObject(i).getString("id");
					String title=array.getJSONObject(i).getString("title");
					String content=array.getJSONObject(i).getString("content");
					String time=array.getJSONObject(i).getString("time");
					// member_name is stored through setType; the tab filter is set through
					// setLeixing next.
					String type=array.getJSONObject(i).getString("member_name");
					item.setId(id);
					item.setTime(time);
					item.setTitle(title);
					item.setType(type);
					item.setContent(content);
					// This refers to the tab filter field, because the local type above holds
					// member_name.
					item.setLeixing(HuodongListActivity.this.type);
					datas.add(item);
				}
				JSONObject obj = object.getJSONObject("page");
				obj.getString("record_total");
				// page_total is kept for the last-page check; the other page fields are read and
				// discarded.
				page_total = Integer.parseInt(obj.getString("page_total"));
				obj.getString("page_no");
				obj.getString("per_num");
				// Page 1 needs a new adapter because tab clicks and page 1 replace datas with a
				// fresh list.
				if(dpage==1||adapter==null){
				adapter=new HuodongAdapter(context, datas);
				listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}

			}else if(state.equals("4")){
				// session invalid: go back to registration after a short delay
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {
					public void run() {
						intent = new Intent(context,
								RegistActivity.class);
						HuodongListActivity.this.startActivity(intent);
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2000);
			}else{
				Futil.setMessage(context, result.getString("return_data"));
				// On page 1 datas is the new empty list here, so the empty view appears. On later
				// pages the current rows are bound again.
				adapter=new HuodongAdapter(context, datas);
				listView.setAdapter(adapter);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down keeps type, so it reloads page 1 of the current tab.
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page of the current tab.
		dpage++;
		xutls();
	}
	
	
}
