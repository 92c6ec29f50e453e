/*
 * Shows a paged list of posts in a pull-to-refresh list, fetched from the server. xutls2 posts a
 * request for the current page, and setThread2 parses the JSON reply into datas and binds or
 * refreshes the adapter. Pulling down resets dpage to 1 so the list is rebuilt, while pulling up
 * advances dpage so the new rows are appended. A failed request rolls dpage back so the same page
 * is asked for again. Tapping a row opens DetailActivity with the post id.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.DetailActivity;
import com.sellenex.activity.HomeActivity;
import com.sellenex.adapter.ShouyeAdapter2;
import com.sellenex.listener.TouchTurnSmall;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ShouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuyeFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	private Intent intent;
	private Context context;
	private View view;
	private PullToRefreshListView listView;
	private ShouyeAdapter2 adapter;
	private List<ShouyeItem> datas;
	private View.OnTouchListener touch = new TouchTurnSmall();
	private TextView wu;
	private String url= Command.BBS;
	/**
	 * dpage is the 1-based page sent with each request. author is sent as a request parameter and
	 * passed to DetailActivity as "my"; the shown code never changes it from 0.
	 */
	private int dpage = 1,author=0;
	/**
	 * Stays 0 until the first state "1" reply. The last-page check in setThread2 is skipped while
	 * it is 0.
	 */
	private int page_total = 0;
	private ImageView openslidingmenu;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls, so only the first call inflates the layout, wires the
		// listeners and starts the first request. init must run before xutls2 because it sets
		// context, which the request reads.
		if(view==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.wuye_fragment, null);
			init();
			setListener();
			xutls2();
		}
		// The cached view may still be attached to the container from an earlier call, so it is
		// detached before being returned again.
		ViewGroup parent= (ViewGroup) view.getParent();
		if(parent!=null){ 
			parent.removeView(view); 
		}
		return view;
	}

	private void init() {
		context=getActivity();
		wu = (TextView) view.findViewById(R.id.wu);
		openslidingmenu = (ImageView) view.findViewById(R.id.openslidingmenu);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH); 
		listView.setOnRefreshListener(this);
		datas=new ArrayList<ShouyeItem>();
	}
	private void setListener(){
		openslidingmenu.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		wu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openslidingmenu:
			//开启SlidingMenu滑动菜单
			HomeActivity home = (HomeActivity) getActivity();
			home.openSlidingMenu();
			break;
		default:
			break;
		}
	}
	public void xutls2(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "new");
		params.put("dpage", dpage+"");
		params.put("bbs_type", "0");
		params.put("author", author+"");
		AddStableParams.addStableParams(params);
		// The member id and session key are read from saved values with mode 2 and sent with every
		// page request.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				Log.v("TAG","测试xutls"+Thread.currentThread());
				Log.v("MCX", result.toString());
				setThread2(result);
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				listView.onRefreshComplete();
				// This undoes the dpage++ from a pull-up, so the next pull-up asks for the same
				// page again; page 1 is never decremented.
				if (dpage>1) {
					dpage--;
				}
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}
	public void setThread2(JSONObject result){
		listView.onRefreshComplete();
		// With page_total 3, a pull-up sets dpage to 4, so 3<4 and only the last-page message is
		// shown. The reply is not parsed.
		if (page_total>0&&page_total<dpage) {
			Futil.setMessage(context, "已达到最后一页");
		}else{
			try {
				Log.v("MCX", "开始解析");
				String state=result.getString("state");
				// A reply to a page-1 request starts a new list unless state is "4". Later pages
				// keep appending to the existing list.
				if (dpage==1&&!state.equals("4")) {
					datas = new ArrayList<ShouyeItem>();
				}
				if (state.equals("1")) {
					Log.v("MCX", "解析1");
					wu.setVisibility(View.GONE);
					JSONObject json=result.getJSONObject("return_data");
					JSONArray array1=json.getJSONArray("list");
					for (int i = 0; i < array1.length(); i++) {
						ShouyeItem item1 = new ShouyeItem();
						String id=array1.getJSONObject(i).getString("id");
						String title=array1.getJSONObject(i).getString("title");
						String img=array1.getJSONObject(i).getString("img");
						String comment_num=array1.getJSONObject(i).getString("comment_num");
						String time=array1.getJSONObject(i).getString("time");
						String bbs_type=array1.getJSONObject(i).getString("bbs_type");
						item1.setId(id);
						item1.setTitle(title);
						item1.setImg(img);
						item1.setComment_num(comment_num);
						item1.setTime(time);
						item1.setBbs_type(bbs_type);
						datas.add(item1);
					}
					// Page 1 binds a new adapter to the list that was just created above. Later
					// pages only append to that list and notify.
					if (dpage==1) {
						adapter=new ShouyeAdapter2(context, datas);
						listView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					JSONObject page=json.getJSONObject("page");
					// page_total arrives as a string and is parsed, so a non-numeric value throws
					// NumberFormatException, which this catch does not handle.
					page_total=Integer.parseInt(page.getString("page_total"));
					page.getString("page_no");
				}else if (state.equals("4")) {
				}else {
					// For any other state the current datas is rebound. On page 1 that list is
					// empty, so the list shows no rows. The wu label is shown only for that exact
					// server message.
					adapter=new ShouyeAdapter2(context, datas);
					listView.setAdapter(adapter);
					if (result.getString("return_data").equals("暂无相关数据")) {
						wu.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		dpage = 1;
		xutls2();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		dpage++;
		xutls2();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent=new Intent(context, DetailActivity.class);
		// position is reduced by one because the list puts one row ahead of the data rows.
		intent.putExtra("id", datas.get(position-1).getId());
		intent.putExtra("my", author);
		startActivity(intent);
	}
}
