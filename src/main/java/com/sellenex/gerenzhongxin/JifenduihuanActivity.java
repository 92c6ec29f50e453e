/*
 * Shows the gift catalogue for exchanging points in a grid, loaded from the server in one request.
 * onCreate first builds an empty list and adapter, then posts the request. On success, the raw
 * JSON is saved, setThread rebuilds datas from it, and a fresh adapter is bound. The refresh
 * button runs the same request again. The other buttons open the points-history, rules and
 * exchange-record screens.
 */
package com.sellenex.gerenzhongxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.DuihuanjiluListActivity;
import com.sellenex.activity.JifenjiluActivity;
import com.sellenex.activity.XieyiActivity;
import com.sellenex.adapter.JifenAdapter;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.JiFenItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JifenduihuanActivity extends Activity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private GridView gridView;
	private TextView jifenchaxun;
	private TextView duihuanjilu;
	private Context context;
	private Intent intent;
	private TextView text1, text2, text3;
	private TextView shuaxin;
	private TextView jifenshuoming;
	private LinearLayout back;
	private JifenAdapter adapter;
	private List<JiFenItem> datas;
	/**
	 * The shown code never changes this from 1, so every request asks for the first page.
	 */
	private int dpage = 1;
	private int page_total = 0;
	private String url = Command.JIFENDUIHUAN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenduihuan_activity);
		init();
		// init must run first because it sets context and datas, which xutls and setThread read.
		xutls();
		setListener();
	}

	// 网络请求数据，用xutls的post请求
	private void xutls() {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "gifts_all");
		params.put("dpage", dpage+"");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				// The whole reply is kept in saved values under "wodedingdanList" with mode 2
				// before it is parsed.
				Futil.saveValue(context, "wodedingdanList",result.toString(), 2);
				setThread(result);
				// A new adapter is bound after every successful reply, even when setThread
				// reported an error state and left datas unchanged.
				adapter = new JifenAdapter(context, datas);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}

	// 解析数据
	public void setThread(JSONObject json) {
		try {
			String state=json.getString("state");
			// Only state "1" carries a list. Any other state is shown to the user as the
			// return_data text, and the grid keeps its previous contents.
			if (state.equals("1")) {
				json = json.getJSONObject("return_data");
				JSONArray array1 = json.getJSONArray("list");
				// 刷新时替换旧数据，避免重复
				datas.clear();
				for (int i = 0; i < array1.length(); i++) {
					JiFenItem item1 = new JiFenItem();
					String id = array1.getJSONObject(i).getString("id");
					String name = array1.getJSONObject(i).getString("name");
					String price = array1.getJSONObject(i).getString("price");
					String pricenum = array1.getJSONObject(i).getString(
							"pricenum");
					String img = array1.getJSONObject(i).getString("img");
					String info = array1.getJSONObject(i).getString("info");
					item1.setId(id);
					item1.setName(name);
					item1.setPrice(price);
					item1.setPricenum(pricenum);
					item1.setImg(img);
					item1.setInfo(info);
					datas.add(item1);
				}
			}else {
				Futil.setMessage(context, json.getString("return_data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		context = this;
		jifenchaxun = (TextView) findViewById(R.id.jifenchaxun);
		duihuanjilu = (TextView) findViewById(R.id.duihuanjilu);
		jifenshuoming = (TextView) findViewById(R.id.jifenshuoming);
		back = (LinearLayout) findViewById(R.id.back);
		shuaxin = (TextView) findViewById(R.id.shuaxin);
		gridView = (GridView) findViewById(R.id.gv1);
		datas = new ArrayList<JiFenItem>();
		adapter = new JifenAdapter(context, datas);
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		jifenchaxun.setOnClickListener(this);
		jifenshuoming.setOnClickListener(this);
		back.setOnClickListener(this);
		duihuanjilu.setOnClickListener(this);
		shuaxin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shuaxin:
			// This reruns the same page-1 request. setThread clears datas first, so the grid is
			// replaced rather than extended.
			xutls();
			break;
		case R.id.jifenchaxun:
			intent = new Intent(context, JifenjiluActivity.class);
			startActivity(intent);
			break;
		case R.id.jifenshuoming:
			intent = new Intent(context, XieyiActivity.class);
			// The id 2 extra tells XieyiActivity which text to show; the value is passed through
			// as an int.
			intent.putExtra("id", 2);
			startActivity(intent);
			break;
		case R.id.duihuanjilu:
			intent = new Intent(context, DuihuanjiluListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
