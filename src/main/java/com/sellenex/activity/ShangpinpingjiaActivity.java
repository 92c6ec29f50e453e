/*
 * Shows a paged list of reviews for the item whose id arrives in the "id" extra. onCreate loads
 * page 1 through xutls. Pull-down restarts from page 1 with a fresh list, and pull-up advances
 * dpage. Each successful response appends its rows to datas and binds a new adapter. The pull
 * callbacks and the response handler share dpage and total: total holds the last reported page
 * count and stops further appends once dpage passes it.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.ShangpinpingjiaAdapter;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.PingjiaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品评价界面
public class ShangpinpingjiaActivity extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context;
	private TextView empty;
	private LinearLayout back;
	private PullToRefreshListView listView;
	private Intent intent;
	private String url = Command.SHOP;
	private List<PingjiaItem> datas;
	private ShangpinpingjiaAdapter adapter;
	private String id;
	/**
	 * Page number sent with the next request. It starts at 1, and the pull handlers change it
	 * before they call xutls.
	 */
	private int dpage = 1;
	private PingjiaItem item;
	/**
	 * Page count from the last successful response; 0 means no response yet, which turns off the
	 * last-page check.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpinpingjia_activity);
		init();
		setListener();
		xutls();
	}

	private void init() {
		//上下文
		context = this;
		intent = getIntent();
		id = intent.getStringExtra("id");

		datas = new ArrayList<PingjiaItem>();

		//findviewbyid注册各控件
		empty = (TextView) findViewById(R.id.empty);
		back = (LinearLayout) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setEmptyView(empty);
		// BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	private void setListener() {
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一个界面
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	//加载评论
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "comment");
		params.put("act", "list");
		params.put("id", id);
		// The request asks for whatever page dpage holds at call time, so callers must set it
		// first.
		params.put("page", dpage + "");
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil jp = new GetJSONObjectPostUtil(url, params,
				new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						try {
							String state = result.getString("state");
							if (state.equals("1")) {
								// The refresh indicator is ended first, so it stops even when the
								// last-page check below returns early.
								listView.onRefreshComplete();
								// Example: with totalPage 3, total is 3 after page 3 loads; the
								// next pull-up makes dpage 4, 3 < 4 holds, so the message shows
								// and nothing is appended.
								if (total > 0 && total < dpage) {
									Futil.setMessage(context, "已达到最后一页");
									return;
								}
								JSONArray array = result
										.getJSONArray("return_data");
								JSONObject object = result
										.getJSONObject("listPage");
								total = Integer.parseInt(object
										.getString("totalPage"));
								for (int i = 0; i < array.length(); i++) {
									item = new PingjiaItem();
									String commstar = array.getJSONObject(i)
											.getString("commstar");
									String merber_name = array.getJSONObject(i)
											.getString("merber_name");
									String content = array.getJSONObject(i)
											.getString("content");
									String addtime = array.getJSONObject(i)
											.getString("time");
									item.setAddtime(addtime);
									item.setCommstar(commstar);
									item.setContent(content);
									item.setMerber_name(merber_name);
									datas.add(item);
								}
								// A new adapter over the whole datas list is set after each page,
								// so the list shows every row gathered so far.
								adapter = new ShangpinpingjiaAdapter(context,
										datas);
								listView.setAdapter(adapter);

							} else {
								listView.onRefreshComplete();
								Futil.setMessage(context,
										result.getString("return_data"));
								// Even on a non-success state, an adapter is attached over the
								// rows already held, so the list keeps showing them.
								adapter = new ShangpinpingjiaAdapter(context,
										datas);
								listView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// A failed pull-up gives its page back, so the next one asks for it again.
						if (dpage > 1) {
							dpage--;
						}
						listView.onRefreshComplete();
						Futil.setMessage(context, "暂无网络");
					}
				});
		jp.getHttpHandler();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new list is made rather than clearing the old one, so the adapter still bound keeps
		// its rows until the page-1 response binds a fresh adapter.
		datas = new ArrayList<PingjiaItem>();
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		dpage++;
		xutls();
	}
}
