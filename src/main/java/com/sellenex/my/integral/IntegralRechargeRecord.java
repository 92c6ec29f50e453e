/*
 * Shows the user's recharge history as a paged pull-to-refresh list. onResume and a pull-down
 * clear the list, reset start_num to 0 and call xUtils, and a pull-up moves to the next page and
 * calls it again. xUtils sends a request whose offset is start_num*15, with 15 rows per page, and
 * Futil.xutils passes the reply to handler with code -45. handler parses each entry into a
 * Rechargephonebill and appends it to the list that ListViewAdapter also holds, so pages pile up
 * in request order.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.DBbean.Rechargephonebill;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***充值记录***/
public class IntegralRechargeRecord extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
	private ListViewAdapter adapter;
	private PullToRefreshListView mlistView;
	private ImageView back;
	private Context context;
	/**
	 * The adapter holds this same instance. It is assigned only in init, after which it is only
	 * cleared or appended to, so the adapter's reference stays valid.
	 */
	private ArrayList<Rechargephonebill> list;
	/**
	 * Zero-based page index; the request offset is start_num*15, so page 2 asks for rows from 30.
	 */
	int start_num=0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_integral_recharge_record);
		// initView must run before initListerner, which attaches the click listener to back.
		// context is also set in initView, which still comes before the first xUtils call from
		// onResume.
		init();
		initView();
		initListerner();
	}
	private void initListerner() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context=this;
	}

	private void init() {
		mlistView =  (PullToRefreshListView) findViewById(R.id.refreshable_view);
		// BOTH enables the pull-down gesture, which reloads from page 0, and the pull-up gesture,
		// which loads the next page.
		mlistView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		list=new ArrayList<Rechargephonebill>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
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
	protected void onResume() {
		// Reloads from the first page on every resume, so returning to this screen refetches
		// everything. The dialog is closed either in handler or in the offline branch of xUtils.
		dialog.setDText("正在加载数据");
		dialog.show();//网络延迟，显示等待的dialog
		if (list.size()>0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		start_num=0;
		xUtils();
		super.onResume();
	}

	class ListViewAdapter extends BaseAdapter{
		ArrayList<Rechargephonebill> list;
		public ListViewAdapter(ArrayList<Rechargephonebill> list) {
			this.list=list;
		}
		@Override
		public int getCount() {
			// With no records it reports one row, so getView can draw the empty-state placeholder
			// instead of an empty list.
			int count=list.size();
			if (list.size()==0) {
				count=1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder=null;
			if (convertView==null) {
				convertView = LayoutInflater.from(IntegralRechargeRecord.this).inflate(R.layout.my_integral_recharge_record_item, null);
				holder=new ViewHoder();
				holder.pay_type=(TextView) convertView.findViewById(R.id.pay_type);
				holder.pay_amount=(TextView) convertView.findViewById(R.id.pay_amount);
				holder.post_time=(TextView) convertView.findViewById(R.id.post_time);
				holder.lil1=(LinearLayout) convertView.findViewById(R.id.lil1);
				holder.lil2=(LinearLayout) convertView.findViewById(R.id.lil2);
				convertView.setTag(holder);
			}else {
				holder=(ViewHoder) convertView.getTag();
			}
			// Empty list: only lil2 is shown. Otherwise lil2 appears only under the last row; with
			// 3 items only position 2 shows it. Both branches set visibility because recycled rows
			// keep their old state.
			if (list.size()==0) {
				holder.lil2.setVisibility(View.VISIBLE);
				holder.lil1.setVisibility(View.GONE);
			}else {
				holder.lil1.setVisibility(View.VISIBLE);
				holder.pay_type.setText(list.get(position).getPay_type());
				holder.pay_amount.setText(	"￥" +list.get(position).getPay_amount());
				holder.post_time.setText(list.get(position).getPost_time());
				if (position==list.size()-1) {
					holder.lil2.setVisibility(View.VISIBLE);
				}else {
					holder.lil2.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		class ViewHoder{
			TextView pay_type;
			TextView pay_amount;
			TextView post_time;
			LinearLayout lil1;
			LinearLayout lil2;
		}
	}
	/**
	 * 
	 * 连网获取数据
	 * 
	 * */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -45:
				JSONObject jobj = (JSONObject) msg.obj;
				try {
					// The dialog is dismissed and the refresh completed before any parsing, so the
					// indicators stop even if the reply fails to parse.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					mlistView.onRefreshComplete();
					// State "1" means return_data is an array of records. Any other state reads
					// return_data as a message string and shows it as a toast, leaving the list
					// unchanged.
					if (jobj.getString("state").equals("1")) {
						JSONArray return_data = jobj.getJSONArray("return_data");
						for (int i = 0; i < return_data.length(); i++) {
							JSONObject job = return_data.getJSONObject(i);
							Rechargephonebill bill=new Rechargephonebill();
							bill.setPay_type(job.getString("pay_type"));
							bill.setPay_amount(job.getString("pay_amount"));
							bill.setPost_time(job.getString("post_time"));
							list.add(bill);
						}
						adapter.notifyDataSetChanged();
					}else
					{
						ToastUtil.show(jobj.getString("return_data"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void xUtils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "pay", "recharge_history");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// Offset in rows: start_num 0 gives "0", 1 gives "15".
			map.put("start_num",start_num*15+"");
			map.put("per_pager_nums", "15");

			map.toString();
			Futil.xutils("https://api.example/", map, handler, -45);
		} else {
			// No request is sent here, so the dialog and the pull indicator must be closed now or
			// they would stay on screen.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			mlistView.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Clears before requesting so that the page-0 reply isn't appended after old rows.
		if (list.size()>0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		start_num=0;
		xUtils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page advances only when connected, so an offline pull-up doesn't skip a page; xUtils
		// then shows the no-network toast.
		if (Futil.isNetworkConnected()) {
			start_num=start_num+1;
		}
		xUtils();
	}
}
