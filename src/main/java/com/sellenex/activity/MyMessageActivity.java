/*
 * Paged list of pushed messages with pull-to-refresh. init loads page 1 right away. Pulling down
 * replaces datas and resets dpage to 1, and pulling up raises dpage. The page_total in each
 * response decides whether that page's rows are appended. Tapping a row opens XieyiActivity with
 * id 5 and that message's push_url. The request sends only the shared parameters, type "list" and
 * "dpage".
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.MyMessageAdapter;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.MyMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context context;
	private PullToRefreshListView listView;
	private LinearLayout back;
	private MyMessageAdapter adapter;
	private List<MyMessageItem> datas;
	private TextView empty;
	private int page_total = 0;
	private int dpage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymessage_activity);
		init();
		setListener();
	}

	private void init() {
		context = this;
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		empty = (TextView) findViewById(R.id.empty);
		// The empty TextView is shown in place of the list while the adapter has no rows.
		listView.setEmptyView(empty);
		back = (LinearLayout) findViewById(R.id.back);
		datas = new ArrayList<MyMessageItem>();
		// Runs from init, so the first load starts before setListener registers the back and row
		// click handlers.
		xutils();
	}

	private void xutils() {
		HashMap<String, String> map = new HashMap<>();
		// The shared parameters go in first, so "type" and "dpage" replace any keys of the same
		// name.
		AddStableParams.addStableParams(map);
		map.put("type", "list");
		map.put("dpage", dpage+"");
		new GetJSONObjectPostUtil(Command.MyMESSAGE, map,
				new GetJsonListener() {
					
					@Override
					public void onSuccessed(JSONObject result) {
						// The indicator is stopped before parsing, so a JSON error does not leave
						// it spinning.
						listView.onRefreshComplete();
						try {
							if (result.getString("state").equals("1")) {
								JSONObject obj = result.getJSONObject("return_data");
								JSONObject pageobj=obj.getJSONObject("page");
								// page_total arrives as a string and must be integer text for
								// parseInt.
								page_total = Integer.parseInt(pageobj.getString("page_total"));
								// A page_total of 0 means no limit. Otherwise, with page_total 2
								// and dpage 3, nothing is appended and the last-page message
								// shows.
								if (page_total==0||dpage<=page_total) {
									JSONArray array =obj.getJSONArray("list");
									for (int i = 0; i < array.length(); i++) {
										MyMessageItem item=new MyMessageItem();
										String id=array.getJSONObject(i).getString("id");
										String push_title=array.getJSONObject(i).getString("push_title");
										String push_time=array.getJSONObject(i).getString("push_time");
										String push_content=array.getJSONObject(i).getString("push_content");
										String push_url=array.getJSONObject(i).getString("push_url");
										
										item.setId(id);
										item.setPush_content(push_content);
										item.setPush_time(push_time);
										item.setPush_title(push_title);
										item.setPush_url(push_url);
										
										datas.add(item);
									}
									
									// Page 1 needs a new adapter because a pull-down has put in a
									// new datas list. Later pages append to the same list, so a
									// notify is enough.
									if (dpage==1 || adapter==null) {
										adapter=new MyMessageAdapter(context, datas);
										listView.setAdapter(adapter);
									}else {
										adapter.notifyDataSetChanged();
									}
									
								} else {
									Futil.setMessage(context, "已达到最后一页");
								}
							} else {
								Futil.setMessage(context,result.getString("return_data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailed(HttpException error, String msg) {
						listView.onRefreshComplete();
						Futil.setMessage(context, "请检查网络");
					}
				});
	}

	private void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one for the pull-to-refresh header
				if(position<1||position>datas.size())
					return;
				// The pull-to-refresh header takes position 0, so row i sits at position i+1; for
				// example, position 1 opens datas.get(0).
				startActivity(new Intent(context, XieyiActivity.class).putExtra("id", 5).putExtra("url", datas.get(position-1).getPush_url()));
			}
		});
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Because this is a new list, the page-1 branch in xutils builds a fresh adapter over it.
		datas = new ArrayList<MyMessageItem>();
		dpage = 1;
		xutils();		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// dpage is raised before the request, and the response's page_total check decides whether
		// that page's rows are added.
		++dpage;
		xutils();		
	}
}
