/*
 * Lists the people returned by an apply_list request for the post whose id comes in the launching
 * intent, in a pull-to-refresh list. onCreate requests page 1. Pulling down resets the list and
 * page to 1, pulling up advances the page, and both go through xutls, whose callbacks feed
 * setThread. setThread appends parsed rows to datas, then either builds a new adapter on page 1 or
 * notifies the existing one. When the network fails on page 1, the cached reply is shown instead.
 * A server state of 4 clears stored values and sends the user to registration.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.sellenex.adapter.CanyuzheAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ShouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanyuzheActivity extends Activity implements OnClickListener,
		OnRefreshListener2<ListView> {

	private LinearLayout back;
	private PullToRefreshListView listView;
	private Context context;
	private HttpHandler<String> handler_post;
	private Intent intent;
	private CanyuzheAdapter adapter;
	private String url = Command.BBS, type = "0";
	/**
	 * page_total stays 0 until the first successful parse, which turns the last-page check off.
	 * dpage is the page being requested and starts at 1.
	 */
	private int page_total = 0, dpage = 1;
	private List<ShouyeItem> datas;
	private String bbs_id;
	private TextView empty;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canyuhzhe_activity);
		init();
		setListener();
		xutls();
	}

	private void init() {
		context = this;
		datas = new ArrayList<ShouyeItem>();
		intent = getIntent();
		bbs_id = intent.getStringExtra("id");
		back = (LinearLayout) findViewById(R.id.back);
		empty = (TextView) findViewById(R.id.empty);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setEmptyView(empty);
		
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
	
	@Override
	protected void onDestroy() {
		// Cancels the last request, if it is still running, before the screen is torn down.
		if (handler_post != null)
			handler_post.cancel();
		super.onDestroy();
	}

	public void xutls() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "apply_list");
		// dpage is read when the request is built, so callers must set it before calling xutls.
		params.put("dpage", dpage + "");
		params.put("bbs_id", bbs_id);
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		
		handler_post = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						// Every successful reply is saved under one key per post, so the cache
						// holds whichever page arrived last.
						Futil.saveValue(context, "canyuzheList" + bbs_id,
								result.toString(), 2);
						setThread(result);
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// A failed later page is undone by stepping dpage back, so the next
						// pull-up retries the same page. The cache is not used in this case.
						if (dpage > 1) {
							dpage--;
							listView.onRefreshComplete();
							return;
						}
						JSONObject result = null;

						// If the stored value is not valid JSON, the exception leaves result null,
						// and only the refresh spinner is stopped.
						try {
							result = new JSONObject(Futil.getValue(context, "canyuzheList"+bbs_id,
									2).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result != null) {
							setThread(result);
						} else {
							listView.onRefreshComplete();
						}

					}

				}).getHttpHandler();
	}

	public void setThread(JSONObject result) {
		try {
			
			listView.onRefreshComplete();

			// Example: with page_total 3, a pull-up that makes dpage 4 shows the last-page message
			// and parses nothing.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				String state = result.getString("state");
				if (state.equals("1")) {
					JSONObject returnData = result
							.getJSONObject("return_data");

					JSONArray listArray = returnData.getJSONArray("list");
					// Each entry needs name, trname, phone, photohead and time. A missing key
					// throws, and the catch below abandons the rest of the parse.
					for (int i = 0; i < listArray.length(); i++) {
						ShouyeItem item = new ShouyeItem();
						String name = listArray.getJSONObject(i).getString(
								"name");
						listArray.getJSONObject(i).getString("trname");
						String phone = listArray.getJSONObject(i).getString(
								"phone");
						String photohead = listArray.getJSONObject(i).getString(
								"photohead"); 
						String time = listArray.getJSONObject(i).getString(
								"time");

						
						item.setTitle(name);
						item.setMember_name(phone);
						item.setImg(photohead);
						item.setTime(time);
						
						datas.add(item);

					}
					JSONObject pageInfo = returnData.getJSONObject("page");

					pageInfo.getString("record_total");
					page_total = Integer.parseInt(pageInfo
							.getString("page_total"));
					pageInfo.getString("page_no");
					pageInfo.getString("per_num");

					// onPullDownToRefresh replaces datas before page 1 is requested, so a fresh
					// page-1 adapter wraps the new list. Later pages append to the list the
					// current adapter already holds.
					if (dpage == 1 || adapter == null) {
						adapter = new CanyuzheAdapter(context, datas);
						listView.setAdapter(adapter);
					} else {

						adapter.notifyDataSetChanged();
					}
				}else if (state.equals("4")){
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					// The 2000 ms delay leaves the message on screen. Then the registration screen
					// starts, stored values are cleared and Sysapplication exits.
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
		// This is a new list, not a cleared one, so the old adapter keeps its rows until setThread
		// installs a new adapter.
		datas = new ArrayList<ShouyeItem>();
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request; onFailed lowers it again if that page
		// fails.
		dpage++;
		xutls();
	}

}
