/*
 * Shows the member's comments as a paged list with three filter tabs. Pull-down reloads the list
 * and pull-up loads the next page. Each tab click, pull or first load sets dpage and my_type and
 * calls xutls, which posts them with the member id and session key. setThread takes the JSON
 * reply, fills the shared datas list, and binds or refreshes the adapter. A successful reply is
 * stored for each tab and replayed when a first-page request fails. A reply with state "4" shows
 * the server message, then logs out after two seconds.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.PinglunAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.AlllunItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinglunActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	 
	private Context context;
	private LinearLayout back; 
	/**
	 * Items shown by the list. Tab switches and page-1 replies replace it with a new list; later
	 * pages append to it.
	 */
	private List<AlllunItem> datas;
	private Intent intent;
	private PinglunAdapter adapter;
	private TextView empty,button1, button2,button3;
	private PullToRefreshListView listView;
	/**
	 * Page count from the last successful reply. It stays 0 until one arrives, and 0 turns off the
	 * last-page check in setThread.
	 */
	private int page_total = 0;
	/**
	 * Tab filter sent as my_type: button1 sets "0", button3 sets "1" and button2 sets "2". It also
	 * picks the cache key and the name field read in setThread.
	 */
	private String my_type = "0";
	private String url = Command.BBS;
	/**
	 * Page number, starting at 1, sent as dpage.
	 */
	private int dpage = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		// Loads page 1 of tab "0" as soon as the views and listeners exist.
		xutls();
	}
	private void init() {
		context = this;
		datas = new ArrayList<AlllunItem>();
		empty=(TextView) findViewById(R.id.empty);
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setEmptyView(empty);
		button1=(TextView) findViewById(R.id.button1);
		button2=(TextView) findViewById(R.id.button2);
		button3=(TextView) findViewById(R.id.button3);
		back=(LinearLayout) findViewById(R.id.back);  
	}
	private void setListener() {
		back.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab case resets to page 1 and starts a fresh datas list. It marks only its own
		// button with the highlighted background and white text, then reloads.
		case R.id.button2:
			dpage = 1;
			my_type = "2";
			datas = new ArrayList<AlllunItem>();
			button2.setBackgroundResource(R.drawable.tipbgh);
			button1.setBackgroundResource(R.drawable.tipbg);
			button3.setBackgroundResource(R.drawable.tipbg);	
			button2.setTextColor(context.getResources().getColor(R.color.white));
			button1.setTextColor(context.getResources().getColor(R.color.grey));
			button3.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;
		case R.id.button3:
			dpage = 1;
			my_type = "1";
			datas = new ArrayList<AlllunItem>();
			button3.setBackgroundResource(R.drawable.tipbgh);
			button2.setBackgroundResource(R.drawable.tipbg);
			button1.setBackgroundResource(R.drawable.tipbg);
			button3.setTextColor(context.getResources().getColor(R.color.white));			
			button2.setTextColor(context.getResources().getColor(R.color.grey));
			button1.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;
		case R.id.button1:
			dpage = 1;
			my_type = "0";
			datas = new ArrayList<AlllunItem>();
			button1.setBackgroundResource(R.drawable.tipbgh);
			button2.setBackgroundResource(R.drawable.tipbg);
			button3.setBackgroundResource(R.drawable.tipbg);
			button1.setTextColor(context.getResources().getColor(R.color.white));
			button2.setTextColor(context.getResources().getColor(R.color.grey));
			button3.setTextColor(context.getResources().getColor(R.color.grey));
			xutls();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts one request for the current dpage and my_type. The callbacks read dpage and my_type
	 * when the reply arrives, not when the request was sent.
	 */
	public void xutls() {
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("type", "my_comment");
		params.put("dpage",dpage+"");
		params.put("my_type",my_type);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				// Stores the raw reply under "moneyqueryb" plus the tab code, one entry per tab,
				// so a failed request can replay it.
				Futil.saveValue(context, "moneyqueryb"+my_type, result.toString(), 2);	
				setThread(result);
			}
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
				JSONObject result = null;
				try {
					// If the stored text is not valid JSON, the exception is caught and result
					// stays null. That path only ends the refresh indicator below.
					result = new JSONObject(Futil.getValue(context, "moneyqueryb"+my_type, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only page 1 replays the stored reply. A failed pull-up just stops the refresh
				// indicator and adds nothing.
				if(result != null && dpage == 1) {
					setThread(result);
				} else {
					listView.onRefreshComplete();
				}
			}
		}).getHttpHandler();
	
	}

	public void setThread(JSONObject result) {
		try {
			// Ends the pull indicator first, so it stops on every path, including the last-page
			// and error cases.
			listView.onRefreshComplete();
			// A reply for a page past the known last page is dropped. With page_total 3, a pull-up
			// to dpage 4 only shows a message and leaves the list as is.
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				Log.v("TAG", "测试1");
				AlllunItem item ;
				String state = result.getString("state");
				// A page-1 reply starts a new list, except for state "4", which leaves the list in
				// place while logging out.
				if(dpage == 1 && !state.equals("4")){
					datas = new ArrayList<AlllunItem>();
				}
				if(state.equals("1")){
					String time,fname,title,id,content;
					JSONObject object1 = result.getJSONObject("return_data");
					JSONArray array = object1.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						item = new AlllunItem();
						id = array.getJSONObject(i).getString("id");
						title = array.getJSONObject(i).getString("title");
						content = array.getJSONObject(i).getString("content");
						time = array.getJSONObject(i).getString("time");
						// Tab "0" entries carry the name in member_name; the other tabs use fname.
						if(my_type.equals("0")){
							fname = array.getJSONObject(i).getString("member_name");
						}else {
							fname = array.getJSONObject(i).getString("fname");
						}					
						item.setContent(content);
						item.setFname(fname);
						item.setId(id);
						item.setTime(time);
						item.setTitle(title);
						datas.add(item);
					}			
					page_total = Integer.parseInt(object1.getJSONObject("page").getString("page_total"));
					// A new adapter is bound for page 1, or when none exists yet. Later pages add
					// to the same datas list and only notify.
					if(dpage == 1 || adapter == null){
						adapter = new PinglunAdapter(context, datas);	
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}else if(state.equals("4")){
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
				}else{
					// Any other state rebinds an adapter to the current datas, which is empty when
					// this was page 1.
					adapter = new PinglunAdapter(context, datas);	
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(context, DetailActivity.class);
		// List positions are offset by one from datas, so position 1 opens datas[0]. That item's
		// id goes to DetailActivity as the "id" extra.
		intent.putExtra("id", datas.get(position-1).getId());
		startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1, so setThread replaces the list.
		dpage = 1;
		xutls();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page, which setThread appends to datas.
		dpage ++;
		xutls();
	}
}
