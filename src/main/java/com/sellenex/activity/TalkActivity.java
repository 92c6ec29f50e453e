/*
 * Shows a paged list of article entries fetched by POST from Command.NOTICE, and opens
 * DetailActivity for the tapped row. Pull-down resets dpage to 1 and pull-up increments it, and
 * both then call xutls. xutls passes the response JSON, or the cached copy when page 1 fails, to
 * setThread. setThread replaces the list on page 1 and appends on later pages, builds a new
 * adapter only when the backing list changes, and keeps page_total to stop paging past the end. A
 * response state of "4" clears stored values and moves to RegistActivity after two seconds.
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
import com.sellenex.adapter.TalkAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.TalkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天
 * 
 *
 */
public class TalkActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	private LinearLayout back;
	private PullToRefreshListView listView;
	private Context context;
	private Intent intent;
	/**
	 * 1-based page number sent as "dpage". The pull handlers move it before each request, and a
	 * failed later page moves it back.
	 */
	private int dpage = 1;
	private String url = Command.NOTICE;
	private List<TalkItem> datas;
	/**
	 * The list currently bound to adapter; row clicks index this one.
	 */
	private List<TalkItem> shownDatas;
	private TalkAdapter adapter;
	/**
	 * Total pages from the last parsed response. 0 means not yet known, which turns off the
	 * last-page check in setThread.
	 */
	private int page_total = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}

	private void init() {
		context = this;
		back = (LinearLayout) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		datas = new ArrayList<TalkItem>();
	}
	
	private void setListener() {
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
	 * Requests page dpage. A successful response is cached under "talkActivity". On network
	 * failure of page 1, the last cached response is rendered instead, if it parses; a failed
	 * later page only steps dpage back.
	 */
	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "article");
		params.put("dpage", dpage+"");//分页
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "talkActivity", result.toString(), 2);
				setThread(result);
				
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				// Stepping back keeps dpage on the last page that loaded. For example, a failed
				// request for page 3 leaves dpage at 2, so the next pull-up asks for page 3 again.
				if (dpage > 1) {
					dpage--;
					listView.onRefreshComplete();
					return;
				}
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "talkActivity", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(result != null){
					setThread(result);
				}else{
					listView.onRefreshComplete();
				}
			}
		}).getHttpHandler();
	}
	
	public void setThread(JSONObject result) {
		JSONArray array;
		try {
			// The refresh spinner is ended first, so every branch below leaves the list usable,
			// including the JSON error path.
			listView.onRefreshComplete();
			// With page_total 3, a pull-up to dpage 4 shows the last-page message and parses
			// nothing.
			if(page_total > 0 && page_total < dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				String state = result.getString("state");
				if(state.equals("1")){
					// Page 1 gets a fresh list, so a reload replaces the old rows instead of
					// appending a second copy of them.
					if(dpage == 1){
						datas = new ArrayList<TalkItem>();
					}
					JSONObject object = result.getJSONObject("return_data");
					array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						TalkItem item = new TalkItem();
						String id = array.getJSONObject(i).getString("id");
						String title = array.getJSONObject(i).getString("title");
						String content = array.getJSONObject(i).getString("content");
						String time = array.getJSONObject(i).getString("time");
						String img = array.getJSONObject(i).getString("img");
						item.setId(id);
						item.setTitle(title);
						item.setTime(time);
						item.setContent(content);
						item.setImg(img);
						datas.add(item);
					}
					// Stored for the last-page check on the next pull-up.
					page_total = Integer.parseInt(object.getJSONObject("page").getString("page_total"));
					// A new list from page 1 needs a new adapter, and shownDatas moves with it so
					// row clicks index the bound list. Rows appended to the same list on later
					// pages only need a refresh.
					if(dpage == 1 || adapter == null){
						adapter = new TalkAdapter(context, datas);
						shownDatas = datas;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(context, DetailActivity.class);
		// Pull-to-refresh positions count its header as row 0, so position-1 indexes the shown list.
		intent.putExtra("id", shownDatas.get(position-1).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage ++;
		xutls();
	}
}
