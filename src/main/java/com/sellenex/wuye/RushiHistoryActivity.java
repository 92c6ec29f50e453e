/*
 * Shows the user's repair history as a paged pull-to-refresh list and opens a detail screen for a
 * tapped record. onCreate wires the views and requests page 1. Every request goes through xutls,
 * and its success or cached fallback lands in setThread, which parses the rows, appends them to
 * datas and binds or refreshes the adapter. Pulling down resets dpage, datas and the adapter
 * before fetching, and pulling up increments dpage first. The fields dpage, page_total, datas and
 * adapter are shared by these callbacks, so the page number must be set before xutls is called.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.sellenex.adapter.RushiHistoryAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.RushiHistoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RushiHistoryActivity extends Activity implements OnClickListener, OnRefreshListener2<ListView> ,OnItemClickListener
{
	private Context context = this;
	private LinearLayout back;
	private Intent intent;
	private PullToRefreshListView listView;
	private String url = Command.REPAIRS;
	/**
	 * Rows shown in the list. setThread appends to it, and pull-down replaces it with a new list,
	 * so the adapter has to be recreated whenever this reference changes.
	 */
	private List<RushiHistoryItem> datas;
	/**
	 * One-based page number sent as dpage. It is changed before each request and rolled back when
	 * a later page fails.
	 */
	private int dpage = 1;
	/**
	 * Total page count from the last parsed response. It stays 0 until one arrives, and while it
	 * is 0 the last-page check never triggers.
	 */
	private int page_total = 0;
	private RushiHistoryAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rushihistory_activity);
		init();
		setListener();
		xutls();
	}

	private void init()
	{	
		datas = new ArrayList<RushiHistoryItem>();
		back = (LinearLayout) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
	}

	private void setListener()
	{
		listView.setOnItemClickListener(this);		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		}
	}
	//访问网络
	public void xutls(){		
		HashMap<String, String> params = new HashMap<String, String>();	
		params.put("type", "my_repairs");
		params.put("dpage", dpage + "");
		AddStableParams.addStableParams(params);		
		new GetJSONObjectPostUtil(url,
				params, new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {	
						// Only the last successful response is kept, whichever page it was.
						// onFailed replays it when a page 1 request fails.
						Futil.saveValue(context,"Rushihistory", result.toString(), 2);
						setThread(result); 
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// A failed later page undoes the pull-up increment, so the next pull-up
						// asks for the same page again. The cache is not used for it.
						if(dpage > 1){
							dpage--;
							listView.onRefreshComplete();
							return;
						}
						// For page 1, fall back to the stored response. A stored string that is
						// not valid JSON leaves result null, and then only the spinner is stopped.
						JSONObject result = null;
						try {
							result = new JSONObject(Futil.getValue(context,"Rushihistory", 2).toString());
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
			// Stops the refresh indicator before any branch, so it ends even when the page is past
			// the last one or parsing throws.
			listView.onRefreshComplete();
			// Example: with page_total 3, a pull-up from page 3 sets dpage to 4, so 3 < 4 holds,
			// the response is not parsed, and only the last-page message shows.
			if(page_total > 0 && page_total < dpage)
			{
				Futil.setMessage(context, "已达到最后一页");
			}
			else
			{
				String state = result.getString("state");		

				if(state.equals("1"))
				{
					JSONObject object = result.getJSONObject("return_data");
					JSONArray array = object.getJSONArray("list");
					// Each field is read with getString, so a row missing any of them throws and
					// ends parsing. Rows added before it stay in datas, but the adapter is not
					// bound or notified.
					for (int i = 0; i < array.length(); i++) {
						RushiHistoryItem item = new RushiHistoryItem();
						String repairs_content = array.getJSONObject(i).getString("repairs_content");
						String repairs_cost = array.getJSONObject(i).getString("repairs_cost");
						String serve_cost = array.getJSONObject(i).getString("serve_cost");
						String final_cost = array.getJSONObject(i).getString("final_cost");
						String order_phone = array.getJSONObject(i).getString("order_phone");
						String order_time = array.getJSONObject(i).getString("order_time");
						String order_info = array.getJSONObject(i).getString("order_info");
						String repairs_style = array.getJSONObject(i).getString("repairs_style");
						String repairs_name = array.getJSONObject(i).getString("repairs_name");
						String repairs_phone = array.getJSONObject(i).getString("repairs_phone");
						String repairs_info = array.getJSONObject(i).getString("repairs_info");
						String id = array.getJSONObject(i).getString("id");
						item.setId(id);
						item.setFinal_cost(final_cost);
						item.setOrder_info(order_info);
						item.setOrder_phone(order_phone);
						item.setOrder_time(order_time);
						item.setRepairs_content(repairs_content);
						item.setRepairs_cost(repairs_cost);
						item.setRepairs_info(repairs_info);
						item.setRepairs_name(repairs_name);
						item.setServe_cost(serve_cost);
						item.setRepairs_style(repairs_style);
						item.setRepairs_phone(repairs_phone);
						datas.add(item);
					}
					
				
					JSONObject obj = object.getJSONObject("page");
					// Read after the rows, so page_total is only updated when every row parsed.
					page_total = Integer.parseInt(obj.getString("page_total"));
					// Page 1 gets a new adapter bound to the current list. Later pages only notify
					// the existing adapter, because their rows were appended to the same list it
					// already holds.
					if(dpage ==1 || adapter==null){
						adapter = new RushiHistoryAdapter(context,datas);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				
				}
				else if(state.equals("4")){
					// State 4 shows the server text. After 2000 ms it opens RegistActivity, clears
					// stored values through Futil and exits the app through Sysapplication.
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					handlerpost.postDelayed(new Runnable() {
						public void run() {
							intent = new Intent(context,
									RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2000);
				}
				else
				{
					// Any other state shows the server text and rebinds an adapter over the rows
					// collected so far.
					Futil.setMessage(context, result.getString("return_data"));
					adapter = new RushiHistoryAdapter(context,datas);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}				
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Replacing the list and adapter before the request clears the old rows at once, before
		// page 1 arrives.
		dpage = 1;
		datas = new ArrayList<RushiHistoryItem>();
		adapter = new RushiHistoryAdapter(context,datas);
		listView.setAdapter(adapter);
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request. onFailed decrements it again if that page fails.
		dpage++;
		xutls();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one, so position 1 maps to datas.get(0). Position 0 and any
		// position past the last row are ignored.
		if(position<1||position>datas.size())
			return;
		intent = new Intent(context,RushiHistoryDetailActivity.class);
		// The whole record is passed as an extra, and RushiHistoryDetailActivity reads it back
		// with getSerializableExtra.
		intent.putExtra("item", datas.get(position - 1));
		startActivity(intent);
	}
}
