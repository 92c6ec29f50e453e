/*
 * Shows a paged list of notices. xutls posts a notice_list request for the current dpage with the
 * stored member id and session key, and setThread parses the JSON reply into datas, which one
 * GonggaoAdapter displays. Pull-down resets dpage to 1, pull-up advances it, and both request
 * again. Tapping a row opens GonggaoDetailActivity with that item's id. A successful page-1 reply
 * is cached under gonggaolist and replayed when a page-1 request fails.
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
import com.sellenex.adapter.GonggaoAdapter;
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

public class GonggaoListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private  LinearLayout back;
	private Context context;
	private PullToRefreshListView listView;
	/**
	 * Page number sent as dpage. It starts at 1, pull-down resets it to 1 and pull-up increments
	 * it before requesting.
	 */
	private int dpage = 1;
	/**
	 * Page count from the last parsed reply. It stays 0 until a reply is parsed, which keeps the
	 * last-page check in setThread switched off.
	 */
	private int page_total = 0;
	private String url = Command.NOTICE;
	private Intent intent;
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter stays bound to the same object.
	 */
	private List<GonggaoListItem> datas;
	private GonggaoAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao_activity);
		Sysapplication.getInstance().addActivity(this);
		
		init();
		setListener();
		// The first request runs only after init, because its callbacks use listView and datas.
		xutls();
	}

	private void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void init() {
		context =this;
		back = (LinearLayout) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up; the listener set next routes them to
		// onPullDownToRefresh and onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		datas = new ArrayList<GonggaoListItem>();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the pull-to-refresh header row
		intent=new Intent(context, GonggaoDetailActivity.class);
		intent.putExtra("id", datas.get(position-1).getId());
		startActivity(intent);
	}

	/*
	 * 加载数据
	 * */
	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "notice_list");
		params.put("dpage", dpage+"");
		// The member id and session key identify the session; setThread treats a reply with state
		// 4 as a rejected session.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2)
				.toString());
		params.put(Command.SESSION_KEY, Futil
				.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url,
				params, new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						// Only page 1 is kept, so the fallback can only refill the first page.
						if(dpage==1)
						Futil.saveValue(context, "gonggaolist", result.toString(), 2);
						setThread(result);
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// fall back to the cached response
						JSONObject result = null;
						try {
							// Later pages have no cache, so result stays null and only the refresh
							// spinner is stopped.
							if(dpage==1)
							result=new JSONObject(Futil.getValue(context, "gonggaolist", 2).toString());
						} catch (JSONException e) {
							// Text that fails to parse also leaves result null.
							e.printStackTrace();
						}
						if(result!=null)
						setThread(result);
						else
						listView.onRefreshComplete();
					}
				}).getHttpHandler();
	}
	
	/*
	 * 处理数据
	 * */
	public void setThread(JSONObject result){
		try {
			// The spinner is stopped first, so it ends on every branch, including the last-page
			// and error branches.
			listView.onRefreshComplete();
			// Example: with page_total 3, a pull-up to dpage 4 shows the last-page notice and
			// skips parsing. With page_total 0 no reply has been parsed yet, so the check is
			// skipped.
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
			String state=result
					.getString("state");
			if(state.equals("1")){
				// Page 1 replaces the rows; later pages append to them.
				if(dpage==1)
				datas.clear();
				JSONObject object=result.getJSONObject("return_data");
				JSONArray array=object.getJSONArray("list");
				// Each of the five keys is required. A missing one throws JSONException, which
				// stops parsing and skips the adapter update below.
				for(int i=0;i<array.length();i++){
					GonggaoListItem item=new GonggaoListItem();
					String id=array.getJSONObject(i).getString("id");
					String title=array.getJSONObject(i).getString("title");
					String content=array.getJSONObject(i).getString("content");
					String time=array.getJSONObject(i).getString("time");
					String type=array.getJSONObject(i).getString("type");
					item.setId(id);
					item.setTime(time);
					item.setTitle(title);
					item.setType(type);
					item.setContent(content);
					datas.add(item);
				}
				JSONObject obj = object.getJSONObject("page");
				// record_total, page_no and per_num are read and discarded, but a missing one
				// still throws. Only page_total is kept.
				obj.getString("record_total");
				page_total = Integer.parseInt(obj.getString("page_total"));
				obj.getString("page_no");
				obj.getString("per_num");
				// The adapter is created once and holds datas. Page 1 refills that same list and
				// later pages add to it, so both only need a notify.
				if(adapter==null){
				adapter=new GonggaoAdapter(context, datas);
				listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}

			}else if(state.equals("4")){
				// session invalid: go back to registration after a short delay
				Futil.setMessage(context, result.getString("return_data"));
				// The two-second delay lets the server message show before the app exits.
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {
					public void run() {
						intent = new Intent(context,
								RegistActivity.class);
						GonggaoListActivity.this.startActivity(intent);
						// Stored values are cleared after the registration screen is started and
						// before exit closes the registered activities.
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2000);
			}else{
				// Any other state shows the server message and leaves the list as it is.
				Futil.setMessage(context, result.getString("return_data"));
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is kept, so the old rows stay bound and usable until page 1 arrives and
		// replaces them.
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// dpage advances before the request. If it passes page_total, setThread only shows the
		// last-page notice.
		dpage++;
		xutls();
	}
}
