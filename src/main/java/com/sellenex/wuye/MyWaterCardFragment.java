/*
 * Shows a paged list of water cards for the first stored community, loading each page in two
 * asynchronous steps through one Handler. A token request (what -10000) goes out first, and its
 * reply supplies a save_token that xUtils puts into the list request (what -122), whose reply is
 * parsed with Gson and appended to data. start_num1 is the zero-based page index shared by the
 * pull listeners, the request builder and the reply handler, and it is stepped back when a later
 * page fails or comes back empty. The list and the empty-state scroll view swap visibility
 * depending on whether page zero returns results.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyWaterCardAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.MyWaterCardListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWaterCardFragment extends Fragment {
	private View view;
	private Context context;
	private PullToRefreshListView listView;
	private CommunitDao Cdao;
	private String community_id;
	private PullToRefreshScrollView lv_noorder;
	private RelativeLayout rr_root;
	private Gson gson;
	private MyWaterCardAdapter adapter;
	private List<MyWaterCardListBean.ReturnDataBean> data;
	private int start_num1 = 0;
	private MyDialog dialog;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is cached, so inflating, wiring and the first load happen only on the
		// first call; later calls just detach and return it.
		if (view == null) {
			context=getActivity();
			view = inflater.inflate(R.layout.mywatercardfragment, null);
			initView();
			initData();
			// The dialog is assigned after initView, but the listeners that show it only run on a
			// user pull, and both handler replies arrive asynchronously after this method returns.
			dialog= DialogUtils.GetDialog(context);
			getSave_Token(handler);
			dialog.show();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initData() {
		data=new ArrayList<>();
		Cdao=CommunitDao.getInstance(context);
		try {
			List<Community> calls = Cdao.getCalls();
			// community_id comes from the first stored community; on SQLException it stays null.
			Community community = calls.get(0);
			community_id = community.getCommunity_id();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		gson=new Gson();
		listView= (PullToRefreshListView) view.findViewById(R.id.listView);
		lv_noorder= (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
		rr_root= (RelativeLayout) view.findViewById(R.id.rr_root);
		rr_root.setVisibility(View.GONE);
		lv_noorder.setVisibility(View.GONE);
		lv_noorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// data is non-empty only after a reply has built the adapter, so adapter is set
				// here; clearing first lets the page-zero reply rebuild the list from scratch.
				if(!data.isEmpty()){
					data.clear();
					adapter.notifyDataSetChanged();
				}
				start_num1=0;
				getSave_Token(handler);
				dialog.show();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!data.isEmpty()){
					data.clear();
					adapter.notifyDataSetChanged();
				}
				start_num1=0;
				getSave_Token(handler);
				dialog.show();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page index is advanced before the request; loadFailed or an empty reply
				// undoes the step.
				start_num1++;
				getSave_Token(handler);
				dialog.show();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,WaterCad_BuyWaterActivity.class);
				intent.putExtra("tag",610);
				// The position is offset by one for the header row the pull-to-refresh list keeps
				// at position 0.
				intent.putExtra("bean",(Parcelable) data.get(position-1));
				startActivity(intent);
			}
		});
	}

	public void getSave_Token(Handler handler){
		String member_id=SharedPreUtils.getString("member_id","",context);
		// The token reply comes back to the handler as what -10000, which then chains into xUtils.
		Encrypt.GetSaveToken(member_id, handler,-10000);
	}
	private void loadFailed() {
		dialog.dismiss();
		listView.onRefreshComplete();
		lv_noorder.onRefreshComplete();
		// Only a pull-up has raised the index, so it is decremented only when above zero, keeping
		// page zero from going negative.
		if (start_num1 > 0) {
			start_num1--;
		}
	}
	public void xUtils(String save_token) {

		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "service", "my_water_card");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("community_id", community_id);
			// This is a row offset of 15 per page; for example, start_num1 = 2 sends "30", asking
			// for rows 30 to 44.
			map.put("start_num", start_num1*15+"");
			map.put("per_pager_nums", "15");
			Futil.addCityIdAndCommCommunityID(map,context,false);
			Futil.xutils("https://v4.api.example/", map, handler, -122);
		} else {
			ToastUtil.show("无网络");
			loadFailed();
		}

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a state of "1" moves on to the list request; any other ends the load.
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (json.getString("state").equals("1")) {
						JSONObject returnData = json.getJSONObject("return_data");
						String save_token = returnData.getString("save_token");
						xUtils(save_token);
					} else {
						loadFailed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadFailed();
				}
			} else if (msg.what == -122) {
				JSONObject json = (JSONObject) msg.obj;
				// The dialog and both refresh indicators are closed before parsing, so every
				// outcome ends the loading state, including a JSONException.
				dialog.dismiss();
				listView.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				try {
					if (json.getString("state").equals("1")) {
						lv_noorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						MyWaterCardListBean fromJson = gson.fromJson(json.toString(), MyWaterCardListBean.class);
						List<MyWaterCardListBean.ReturnDataBean> list = fromJson.getReturn_data();
						for (MyWaterCardListBean.ReturnDataBean bean:list) {
							data.add(bean);
						}
						// Page zero creates an adapter over the shared data list. Later pages only
						// append to that same list, so a notify is enough.
						if (start_num1==0){
							adapter=new MyWaterCardAdapter(data,handler,context, ImageLoader.getImageLoader());
							listView.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}


					} else {
						// A non-"1" state on a later page means no more rows: the index is stepped
						// back and a toast is shown. On page zero, the empty-state view replaces
						// the list.
						if (start_num1>0 ) {
							start_num1--;
							ToastUtil.show("没有更多数据");
						} else {
							listView.setVisibility(View.GONE);
							lv_noorder.setVisibility(View.VISIBLE);
						}
					}

				} catch (JSONException e) {
					// The loading UI was already closed above, so a parse error is only logged
					// here.
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

}
