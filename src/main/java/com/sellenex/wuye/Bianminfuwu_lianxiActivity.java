/*
 * Lists contact names and phone numbers from the contact endpoint with type "contact", under a
 * title set in code, and dials a number when its row is tapped. xutls posts the current dpage, and
 * onSuccessed caches the raw response under "bianminfuwu_lianxi" and hands it to setThread.
 * onFailed either rolls back a later page or replays the cached response for page 1. setThread
 * replaces the rows on page 1 and appends them on later pages, keeping datas and the adapter in
 * step.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.sellenex.adapter.LianxiWomenAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.BianminItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bianminfuwu_lianxiActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private LinearLayout back;
	private TextView title;
	private Context context;
	private PullToRefreshListView listView;
	private Intent intent;
	private LianxiWomenAdapter adapter;
	private List<BianminItem> datas;
	private int id;
	/**
	 * Requested page; pull-down sets it to 1, pull-up adds one, and failures of later pages
	 * subtract it back.
	 */
	private int dpage = 1;
	/**
	 * Zero means no page count is known yet, so the last-page check cannot fire before the first
	 * parsed response.
	 */
	private int page_total = 0;
	private String url = Command.CONTACT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianmin_activity);
		init();
		setListener();
		// Must follow init, which sets context before xutls reads the stored login values through
		// it.
		xutls();
	}
	private void init() {
		context = this;
		title = (TextView)findViewById(R.id.title);
		title.setText("联系我们");
		back = (LinearLayout)findViewById(R.id.back);
		listView = (PullToRefreshListView)findViewById(R.id.listView);
	}
	private void setListener() {
		datas = new ArrayList<BianminItem>();
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		// Both pull directions are on; each ends by calling xutls with the adjusted dpage.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

	public void xutls(){
		  HashMap<String,String> params = new HashMap<String,String>();
		  params.put("type", "contact");
		  params.put("dpage",dpage+"");
		  // Read from "yhjy_share" as type 2, so an absent value is sent as an empty string.
		  params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		  params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		  AddStableParams.addStableParams(params);
		  new GetJSONObjectPostUtil(url,
					params, new GetJsonListener() {
						@Override
						public void onSuccessed(JSONObject result) {
							// Cached under this screen's own key for the fallback.
							Futil.saveValue(context, "bianminfuwu_lianxi", result.toString(), 2);
							setThread(result);
						}

						@Override
						public void onFailed(HttpException error, String msg) {
							// the cached response only stands in for page 1
							if(dpage > 1){
								dpage--;
								listView.onRefreshComplete();
								return;
							}
							// fall back to the last cached response
							JSONObject result = null;
							try {
								// If nothing is cached yet, getValue returns an empty string,
								// which JSONObject rejects; result stays null and the refresh
								// indicator is just stopped.
								result = new JSONObject(Futil.getValue(context, "bianminfuwu_lianxi", 2).toString());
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
	public void setThread(JSONObject result){
		try {
			listView.onRefreshComplete();		
		// Example: once page_total is 2, pulling up to dpage 3 shows the last-page toast and
		// leaves the rows as they were.
		if (page_total > 0 && page_total < dpage) {
			Futil.setMessage(context, "已达到最后一页");
		}else{
		String state = result.getString("state");
		if(state.equals("1")){
			String state1 = null;
			JSONObject object  = result.getJSONObject("return_data");
			JSONArray array = object.getJSONArray("list");
			List<BianminItem> pageItems = new ArrayList<BianminItem>();
			for(int i=0;i<array.length();i++){
				BianminItem item = new BianminItem();
				 state1 = array.getJSONObject(i).getString("contact_name");
				 String content = array.getJSONObject(i).getString("contact_phone");
				 item.setContact_name(state1);
				 item.setContact_phone(content);
				 pageItems.add(item);
			}
			JSONObject object2 = object.getJSONObject("page");
			String record_total = object2.getString("record_total");
			// page_total from this response drives the last-page check on the next call.
			page_total = Integer.parseInt(object2.getString("page_total"));
			String page_no = object2.getString("page_no");
			String per_num = object2.getString("per_num");	
			// Only page 1 starts a fresh list, so a pull-down refresh replaces the rows rather
			// than adding to them.
			if(dpage==1){
				datas = new ArrayList<BianminItem>();
			}
			datas.addAll(pageItems);
			// Page 1 swaps in a new datas list, so it builds a new adapter. Later pages
			// append and notify.
			if(dpage==1||adapter==null){
				adapter = new LianxiWomenAdapter(context, datas);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			
		}else if(state.equals("4")){
			// session expired: go back to registration after a short delay
			Futil.setMessage(context, result.getString("return_data"));
			Handler handlerpost = new Handler();
			handlerpost.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Registration is started, then the stored login keys are cleared so
					// Futil.isLogin returns false.
					intent = new Intent(context, RegistActivity.class);
					startActivity(intent);
					Futil.clearValues(context);
					Sysapplication.getInstance().exit();
				
					
				}
			}, 2000);
		}
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
			// A page that failed to parse is rolled back so the same page is requested again on
			// the next pull-up.
			if(dpage > 1){
				dpage--;
			}
			Futil.setMessage(context, "数据加载失败");
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage = 1;		
		xutls();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage++;
		xutls();		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a data row; position n reads datas[n-1], so position 2 dials the
		// second entry.
		if(position<1||position>datas.size())
			return;
		intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
		+datas.get(position-1).getContact_phone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
