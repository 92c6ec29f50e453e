/*
 * Shows the member's points history as a paged pull-to-refresh list. onCreate loads page 1.
 * Pulling down swaps in a new list and resets dpage to 1, and pulling up raises dpage. Each xutls
 * call posts type "record_all" with the page, caches the raw response under "jifenjiluList", and
 * passes it to setThread, which appends rows to datas and rebuilds the adapter. If a first-page
 * request fails, the cached response is replayed instead.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.JifenjiluAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JifenjiluActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	private Context context;
	private Intent intent;
	private String url=Command.INTEGRAL;
	private JifenjiluAdapter adapter;
	private List<JifenjiluItem> datas;
	private LinearLayout back;
	private TextView zong;//总积分
	private PullToRefreshListView listView;
	private int page_total=0;//总页数
	/**
	 * One-based page number sent as "dpage". It is raised before a pull-up request and lowered
	 * again if that request fails.
	 */
	private int dpage=1;//页码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenjilu_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}
	private void setListener() {
		back.setOnClickListener(this);
	}
	private void init() {
		context=this;
		datas=new ArrayList<JifenjiluItem>();
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down and pull-up, so both OnRefreshListener2 callbacks can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		back=(LinearLayout) findViewById(R.id.back);
		zong=(TextView) findViewById(R.id.zong);
	}
	private void xutls(){
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "record_all");
		params.put("dpage", dpage+"");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				// Each successful response overwrites the cache, so it holds the last page
				// fetched, whichever page that was.
				Futil.saveValue(context, "jifenjiluList", result.toString(), 2);
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
						// A failed later page rolls dpage back so the next pull-up retries it; for
						// example, a failure on page 3 returns dpage to 2.
						if (dpage>1) {
							--dpage;
							listView.onRefreshComplete();
							Futil.setMessage(context, "请检查网络");
							return;
						}
						// fall back to the last cached response
						JSONObject result = null;
						try {
							// If the cached text does not parse as JSON, result stays null and the
							// else branch below reports the network error.
							result = new JSONObject(Futil.getValue(context, "jifenjiluList", 2).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result!=null) {
							setThread(result);
						} else {
							listView.onRefreshComplete();
							Futil.setMessage(context, "请检查网络");
						}
			}
		}).getHttpHandler();
	}
	/**
	 * Stops the refresh indicator first, before anything can throw. When page_total is positive
	 * and below dpage (for example 3 and 4), it only reports the last page and parses nothing.
	 */
	public void setThread(JSONObject result){
		try {
			listView.onRefreshComplete();
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				if (result.getString("state").equals("1")) {
					Log.v("TAG", "---++++++++++++++++++++--");
					// Each element needs "id", "type", "integral", "info" and "time". A missing
					// key throws, which skips the remaining rows and the adapter rebuild, but rows
					// already added stay in datas.
					JSONArray array=result.getJSONArray("return_data");
					for (int i = 0; i < array.length(); i++) {
						JifenjiluItem item=new JifenjiluItem();
						Log.v("TAG", "----================-----");
						JSONObject object=array.getJSONObject(i);
						Log.v("TAG", "0000000000000000000");
						String id=object.getString("id");
						Log.v("TAG", "1111111111111111111111");
						String type=object.getString("type");
						String integral=object.getString("integral");
						String info=object.getString("info");
						String time=object.getString("time");
						Log.v("TAG", "----------ID---------"+id);
						item.setId(id);
						item.setType(type);
						item.setIntegral(integral);
						item.setInfo(info);
						item.setTime(time);
						datas.add(item);
					}
					// The total comes from the top-level "integral" key, not from a sum of the
					// rows.
					String integral=result.getString("integral");	
					zong.setText("总积分："+integral);
					Log.v("TAG", "-------------------");
					// datas grows across pull-ups until a pull-down replaces it, so a new adapter
					// over it shows every page loaded so far.
					adapter=new JifenjiluAdapter(context, datas);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else {
					Futil.setMessage(context, result.getString("return_data"));
					// On a non-success state the adapter is still rebuilt over datas, so rows
					// already loaded stay shown.
					adapter=new JifenjiluAdapter(context, datas);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new list is made rather than the old one cleared, so the current adapter keeps its
		// rows until setThread builds one over the new list.
		datas=new ArrayList<JifenjiluItem>();
		dpage=1;
		xutls();
	}
	@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		++dpage;
		xutls();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
