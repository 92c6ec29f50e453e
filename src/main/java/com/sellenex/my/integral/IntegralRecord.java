/*
 * Shows the user's points history as a paged pull-to-refresh list. A resume or pull-down empties
 * the list, sets start_num back to 0 and calls xutils, and a pull-up asks for the following page.
 * xutils sends the user id, session key, an offset of start_num*15 and a page size of 15 through
 * Futil.xutils, and the reply comes back to handler with code -46. handler turns each entry into
 * an Integral_record appended to the list shared with ListViewAdapter, which draws a placeholder
 * row while that list is empty.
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
import com.sellenex.bean.DBbean.Integral_record;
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

/** 积分记录 **/
public class IntegralRecord extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {
	private ListViewAdapter adapter;
	private PullToRefreshListView mlistView;
	private ImageView back;
	private Context context;
	/**
	 * This is the instance ListViewAdapter reads. It is only assigned in init and afterwards only
	 * appended to or cleared, so both always see the same rows.
	 */
	private ArrayList<Integral_record> list;
	/**
	 * Zero-based page number; a value of 3 requests rows starting at 45.
	 */
	int start_num=0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_integral_record);
		// Set first, since xutils reads the stored member_id and session_key through this context
		// once onResume runs.
		context = this;
		init();
		initView();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
	}

	private void init() {
		mlistView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull-down, which restarts at page 0, and pull-up, which fetches the next
		// page.
		mlistView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<Integral_record>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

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
		// Every resume restarts from page 0, so the list is rebuilt whenever the screen returns to
		// the foreground. handler or the offline branch of xutils closes the dialog.
		dialog.setDText("正在加载数据");
		dialog.show();//网络延迟，显示等待的dialog
		if (list.size()>0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		start_num=0;
		xutils();
		super.onResume();
	}

	class ListViewAdapter extends BaseAdapter {
		ArrayList<Integral_record> list;

		public ListViewAdapter(ArrayList<Integral_record> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Reports one row for an empty list so that getView can render the "no records"
			// placeholder.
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
				convertView = LayoutInflater.from(IntegralRecord.this).inflate(R.layout.my_integral_record_item, null);
				holder=new ViewHoder();
				holder.integral_info=(TextView) convertView.findViewById(R.id.integral_info);
				holder.integral_points=(TextView) convertView.findViewById(R.id.integral_points);
				holder.post_time=(TextView) convertView.findViewById(R.id.post_time);
				holder.lil1=(LinearLayout) convertView.findViewById(R.id.lil1);
				holder.lil2=(LinearLayout) convertView.findViewById(R.id.lil2);
				convertView.setTag(holder);
			}else {
				holder=(ViewHoder) convertView.getTag();
			}
			// With no records only lil2 shows. With records lil2 is shown only on the final row,
			// for example position 4 of 5. Visibility is set in every branch because recycled row
			// views keep earlier settings.
			if (list.size()==0) {
				holder.lil2.setVisibility(View.VISIBLE);
				holder.lil1.setVisibility(View.GONE);
			}else {
				holder.lil1.setVisibility(View.VISIBLE);
				holder.integral_info.setText(list.get(position).getIntegral_info());
				holder.integral_points.setText(	"￥" +list.get(position).getIntegral_points());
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
			TextView integral_info;
			TextView integral_points;
			TextView post_time;
			LinearLayout lil1;
			LinearLayout lil2;
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -46:
				JSONObject jobj = (JSONObject) msg.obj;
				try {
					// The dialog is closed and the pull indicator reset before parsing starts, so
					// a malformed reply still stops both.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					mlistView.onRefreshComplete();
					// On state "1" return_data is a record array. On any other state it is a
					// message string shown as a toast, and the list is left untouched.
					if (jobj.getString("state").equals("1")) {
						JSONArray return_data = jobj.getJSONArray("return_data");
						System.out.println(return_data.toString());
						for (int i = 0; i < return_data.length(); i++) {
							JSONObject job = return_data.getJSONObject(i);
							Integral_record record=new Integral_record();
							record.setIntegral_info(job.getString("integral_info"));
							record.setIntegral_points(job.getString("integral_points"));
							record.setPost_time(job.getString("post_time"));
							list.add(record);
						}
						// A single notify after the loop redraws the whole page at once.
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

	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "integral", "integral_history");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// Offset in rows, for example page 2 gives "30".
			map.put("start_num",start_num*15+"");
			map.put("per_pager_nums", "15");
			Futil.xutils("https://api.example/", map, handler, -46);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			mlistView.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Empties the list first so the new page 0 isn't added below stale rows.
		if (list.size()>0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		start_num=0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page advances only when connected, so a failed offline pull-up keeps the same page
		// for the next try.
		if (Futil.isNetworkConnected()) {
			start_num=start_num+1;
		}
		xutils();
	}
}
