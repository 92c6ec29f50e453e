/*
 * Shows a paged product list for one category, with three sort buttons, pull-down reload and
 * pull-up next page. The category id and rq come from the launching intent. Every sort tap or pull
 * sets dpage and sort and calls xutls, which posts them. setThread takes the reply, fills the
 * shared datas list, and binds or refreshes a SecondfenleiAdapter. A failed next page rolls dpage
 * back, and a failed first page replays the last stored reply. A state "4" reply shows the server
 * message, then logs out after two seconds.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.SecondfenleiAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.shopping.ShangchengDetailActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.SecondfenleiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级分类           商品列表
 *
 */
public class SecondFenleiActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	 
	private Context context;
	private Intent intent;
	/**
	 * Category id and rq read from the "id" and "rq" intent extras. Both are sent with every
	 * request and together form the cache key.
	 */
	private String id,rq;
	private PullToRefreshListView listView;	
	private LinearLayout back;
	private TextView moren,price,time;
	private List<SecondfenleiItem> datas;
	private SecondfenleiAdapter adapter;
	/**
	 * Sort code sent with each request: "df" is the default, "ta"/"td" belong to the time button
	 * and "pa"/"pd" to the price button.
	 */
	private String sort = "df";
	/**
	 * Page count from the last successful reply. It stays 0 until one arrives, and 0 turns off the
	 * last-page check.
	 */
	private int page_total = 0;
	private int dpage = 1;
	private String url = Command.SHOP;
	/**
	 * Arrow icons shown to the right of the time and price labels. img_on follows a switch to "ta"
	 * or "pa"; img_off follows "td" or "pd".
	 */
	private Drawable img_on,img_off;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondfenlei_activity);
		init();
		setListener();
		xutls();
	}
	
	private void init() {
		Resources res = getResources();
		img_on=res.getDrawable(R.drawable.moretoptu);
		img_off=res.getDrawable(R.drawable.morebottomtu);
		// setCompoundDrawables draws a drawable only once its bounds are set, so both get their
		// minimum size here.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());		
		context = this;
		intent = getIntent();
		id = intent.getStringExtra("id");
		rq = intent.getStringExtra("rq");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);	
		moren = (TextView) findViewById(R.id.moren);
		time = (TextView) findViewById(R.id.time);
		price  = (TextView) findViewById(R.id.price);
		back = (LinearLayout) findViewById(R.id.back);
		datas = new ArrayList<SecondfenleiItem>();
	}
	
	private void setListener() {   
		moren.setOnClickListener(this);
		time.setOnClickListener(this);
		price.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.time:
			dpage = 1;
			datas = new ArrayList<SecondfenleiItem>();
			// Toggles between "ta" and "td", and from any other sort the first tap picks "ta".
			// Example: "df" → "ta" with img_on, tap again → "td" with img_off, again → "ta". The
			// price icon is left as it was.
			if(sort.equals("ta")){
				sort = "td";
				time.setCompoundDrawables(null, null,img_off, null);
			}else {
				sort = "ta";
				time.setCompoundDrawables(null, null,img_on, null);
			}
			xutls();
			break;
		case R.id.price:
			dpage = 1;
			datas = new ArrayList<SecondfenleiItem>();
			// Same toggle for the price button, between "pa" and "pd".
			if(sort.equals("pa")){
				sort = "pd";
				price.setCompoundDrawables(null, null,img_off, null);
			}else {
				sort = "pa";
				price.setCompoundDrawables(null, null,img_on, null);
			}
			xutls();
			break;		
		// Reloads page 1 with the default sort code but keeps the arrow icons.
		case R.id.moren:
			dpage = 1;
			sort = "df";
			datas = new ArrayList<SecondfenleiItem>();
			xutls();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(context, ShangchengDetailActivity.class);
		// Positions are offset by one from datas, so position 1 opens datas[0]. Its id goes to
		// ShangchengDetailActivity as the "id" extra.
		intent.putExtra("id", datas.get(position-1).getId());
		startActivity(intent);
	}
	
	public void xutls() {
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("type", "catList");
		params.put("rq",rq);
		params.put("id",id);
		params.put("sort",sort);
		Log.i("TAG", sort);
		// The page number is sent under the key "page".
		params.put("page",dpage+"");
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				
				@Override
				public void onSuccessed(JSONObject result) {
					// The cache key ignores sort and page, so a failed first page replays the last
					// successful response for this category, whatever its sort or page.
					Futil.saveValue(context, "secondfenlei"+rq+id, result.toString(), 2);
					setThread(result);
				}
				
				@Override
				public void onFailed(HttpException error, String msg) {
					// A failed later page lowers dpage again, so the next pull-up asks for the
					// same page; nothing is replayed.
					if (dpage > 1) {
						dpage--;
						listView.onRefreshComplete();
						return;
					}
					JSONObject result = null;
					try {
						result = new JSONObject(Futil.getValue(context, "secondfenlei"+rq+id, 2).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Page 1 replays the stored reply. If that text does not parse, result is null
					// and only the refresh indicator is stopped.
					if(result != null) {
						setThread(result);
					}else{
						listView.onRefreshComplete();
					}
				}
			}).getHttpHandler();
		
	} 
	
	public void setThread(JSONObject result) {
		try {	
			listView.onRefreshComplete();
			// A reply for a page past the known last page is dropped. With page_total 2, a pull-up
			// to dpage 3 shows only a message.
			if(page_total>0&&page_total<dpage){
				Futil.setMessage(context, "已达到最后一页");
			}else{
				SecondfenleiItem item ;
				String state = result.getString("state");
				if(state.equals("1")){
					// Only a state "1" reply for page 1 starts a new list; other states leave
					// datas as it was.
					if(dpage == 1){
						datas = new ArrayList<SecondfenleiItem>();
					}
					String img,id,goods_name,goods_price;
					JSONObject object = result.getJSONObject("return_data");
						JSONArray array = object.getJSONArray("goods");
						for (int i = 0; i < array.length(); i++) {
							item = new SecondfenleiItem();
							img = array.getJSONObject(i).getString("img");
							id = array.getJSONObject(i).getString("id");
							goods_name = array.getJSONObject(i).getString("goods_name");
							goods_price = array.getJSONObject(i).getString("goods_price");
							item.setGoods_name(goods_name);
							item.setGoods_price(goods_price);
							item.setImg(img);
							item.setId(id);
							datas.add(item);
						}		
					// Page 1, or any page when no adapter exists yet, binds a new adapter to the
					// datas list. Later pages add into that same list and only notify.
					if(dpage == 1 || adapter == null){
						adapter = new SecondfenleiAdapter(context, datas);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					// page_total is read after the list is updated, so the last-page check first
					// uses it on the next reply.
					page_total = Integer.parseInt(object.getJSONObject("listPage").getString("totalPage"));
				
				}else if(state.equals("4")){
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
				}else{
					// Any other state shows return_data as a message and leaves the list
					// unchanged.
					Futil.setMessage(context, result.getString("return_data"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 1 and keeps the current sort.
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page; if that request fails, xutls lowers dpage again.
		dpage ++;
		xutls();
	}
}
