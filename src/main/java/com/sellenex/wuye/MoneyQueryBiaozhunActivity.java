/*
 * Shows the fee-standard list in a pull-to-refresh list and opens a detail screen for a tapped
 * row. onCreate puts up a progress dialog and calls xutls once, posting a "standard" request for
 * page dpage. setThread parses the reply, or the cached reply on a first-page failure, into datas
 * and attaches or refreshes a MoneyBiaozhunAdapter. Pull-down clears and reloads page 1, pull-up
 * asks for the next page, and page_total from the last response marks the end. onDestroy cancels
 * the pending request.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.sellenex.adapter.MoneyBiaozhunAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.MoneyquerybiaozhunItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费标准页面
 */

public class MoneyQueryBiaozhunActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout back ;
	private PullToRefreshListView listView;
	private Context context;
	/**
	 * Static holder of the latest instance, read through getActivity and cleared in onDestroy only
	 * when it still points to this one.
	 */
	private static Activity act;
	private List<MoneyquerybiaozhunItem> datas;
	private Intent intent;
	private ProgressDialog dialog;
	private HttpHandler<String> handler_post;
	/**
	 * 0 until the first successful response, so no last-page check happens before then.
	 */
	private int page_total = 0;
	private String url = Command.COST;
	/**
	 * 1-based page sent as "dpage"; pull-up raises it before the request.
	 */
	private int dpage = 1;
	private MoneyBiaozhunAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyquerybiaozhun_activity);
		init();
		setListener();
		// Loaded only here, not in onResume, so returning to this screen does not refetch.
		xutls();
	}
	
	
	// 初始化数据
	private void init() {
		context = this;
		act = this;
		Sysapplication.getInstance().addActivity(this);
		// The dialog stays up until setThread runs, either from a response or from the cached
		// copy, or until a failed request finds no usable cached copy.
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中");
		dialog.show();
		datas = new ArrayList<MoneyquerybiaozhunItem>();
		back = (LinearLayout) findViewById(R.id.back);
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	private void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public static Activity getActivity() {
		return act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		if(handler_post!=null){
			// Stops the last request started by xutls.
			handler_post.cancel();
		}
		// Compared with this so that destroying an older instance does not clear the reference
		// held for a newer one.
		if(act==this){
			act = null;
		}
		super.onDestroy();
	}
	/**
	 * 请求收费标准列表
	 */
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("type", "standard");
		params.put("dpage", dpage + "");
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		
		// The handler is kept only so onDestroy can cancel it. Successful responses overwrite the
		// cache under "moneyqueryb", and a failure on the first page replays that last cached response.
		handler_post =	new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "moneyqueryb", result.toString(),2 );
				setThread(result);
			}
		
			@Override
			public void onFailed(HttpException error, String msg) {
				// 请求失败时使用缓存的结果
				if(dpage>1){
					// Steps back the page raised by the pull-up, so a failed page 3 leaves dpage
					// at 2 and the next pull-up asks for 3 again.
					dpage--;
					listView.onRefreshComplete();
					return;
				}
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "moneyqueryb", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With no parsable cache the dialog must be closed here, since setThread, which
				// normally closes it, is not called.
				if(result!=null){
					setThread(result);
				} else {
					dialog.dismiss();
					listView.onRefreshComplete();
				}
			}
		}).getHttpHandler();
		

	}

	public void setThread(JSONObject result) {
		try {
			dialog.dismiss();
			listView.onRefreshComplete();
			// Example: with page_total 2, a pull-up to dpage 3 still sends the request, but the
			// reply only shows the last-page message and appends nothing.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				Log.v("TAG", "测试1");
				String state = result.getString("state");
				if (state.equals("1")) {
					JSONObject object = result.getJSONObject("return_data");
					// 列表
					JSONArray array = object.getJSONArray("list");
					// Each row needs all six keys; a missing one throws JSONException and ends the
					// method early.
					for (int i = 0; i < array.length(); i++) {
						MoneyquerybiaozhunItem item = new MoneyquerybiaozhunItem();
						String cost_name = array.getJSONObject(i).getString("cost_name");
						String cost_type = array.getJSONObject(i).getString("cost_type");
						String cost_num = array.getJSONObject(i).getString("cost_num");
						String cost_unit = array.getJSONObject(i).getString("cost_unit");
						String cost_no = array.getJSONObject(i).getString("cost_no");
						String cost_info = array.getJSONObject(i).getString("cost_info");
						item.setCost_info(cost_info);
						item.setCost_name(cost_name);
						item.setCost_no(cost_no);
						item.setCost_num(cost_num);
						item.setCost_type(cost_type);
						item.setCost_unit(cost_unit);
						datas.add(item);
					}
					// On page 1 the adapter is rebuilt over datas; later pages append to the same
					// list and only notify.
					if (dpage == 1 || adapter == null) {
						adapter = new MoneyBiaozhunAdapter(context, datas);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					JSONObject obj = object.getJSONObject("page");
					obj.getString("record_total");
					page_total = Integer.parseInt(obj.getString("page_total"));
					obj.getString("page_no");
					obj.getString("per_num");
				} else if (state.equals("4")) {
					// Shows the message, then after 2000 ms opens RegistActivity, clears stored
					// values and calls the application's exit.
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
				} else {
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
		// Positions run one ahead of datas because the list counts one row before the data:
		// position 1 opens datas.get(0), while position 0 and positions past datas.size() are
		// ignored.
		if(position<1||position>datas.size())
			return;
		intent = new Intent(context, MoneyDeatailActivity.class);
		intent.putExtra("item", datas.get(position - 1));
		startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the list with dpage reset to 1 makes setThread attach a fresh adapter instead of
		// appending.
		datas.clear();
		// Notifies right away so the emptied list shows before the page-1 reply arrives.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		dpage = 1;
		xutls();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage++;
		xutls();
	}
}
