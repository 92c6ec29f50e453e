/*
 * Shows the user's communities in a list, lets them switch the active one, and opens other screens
 * to add or verify a community. The list is first filled from the local CommunitDao table. Then
 * onResume asks the server for the list (message -50), and the reply replaces both the table and
 * the in-memory list the adapter shares. Tapping a verified row sends a change request (message
 * -51). On success, with the "flag" extra equal to "1", the list is fetched again (message -49)
 * and stored before the screen closes; otherwise the screen closes at once.
 */
package com.sellenex.my.district;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellListActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private ArrayList<Community> list;
	private ListView mlistView;
	/**
	 * Intent extra read in onCreate; when it equals "1", a successful switch reloads and stores
	 * the community list before finishing.
	 */
	String flag;
	/**
	 * Dialog content inflated in initView; its yes and cancel buttons both route to onClick.
	 */
	View views;
	TextView text;
	TextView tv_yes;
	TextView tv_no;
	boolean isShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cell_list);
		flag=getIntent().getStringExtra("flag");
		// initView must run first because it sets context and Cdao, which init uses; initListerner
		// must follow init because bang is only assigned when init inflates the footer.
		initView();
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		bang.setOnClickListener(this);
	}

	private ImageView back;
	private RelativeLayout bang;
	CommunitDao Cdao;
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context = CellListActivity.this;
		Cdao=new CommunitDao(this);
		views = LayoutInflater.from(context).inflate(R.layout.dialog_cancle, null);
		tv_no=views.findViewById(R.id.dialog_cancle);
		tv_yes=views.findViewById(R.id.dialog_yes);
		tv_yes.setOnClickListener(this);
		tv_no.setOnClickListener(this);
		text=views.findViewById(androidx.media.R.id.text);
	}
    /**
     * Index into list of the last tapped row; it is -1 until a row is tapped, and the dialog
     * branches in onClick refuse to act while it is still -1.
     */
    int location=-1;
	private ListViewAdapter adapter;
	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		
		// Footer row under the list; its bang view opens City1 through onClick.
		View view = LayoutInflater.from(context).inflate(R.layout.qirhuanxiaoqu_item, null, false);
		bang = (RelativeLayout) view.findViewById(R.id.bang);
		mlistView.addFooterView(view);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
				location=position;
				// Only rows whose is_real is exactly "Y" can be switched to; other rows just show
				// an error.
				if(list.get(position).getIs_real().equals("Y")){
				if (location==-1) {
					ToastUtil.show("请重新选择。。。");
				} else {
					// The dialog stays up while the request runs; the reply branches of the
					// handler and the no-network branch of xutils dismiss it.
					dialog.show();
					xutils();
				}}else{
					Futil.showErrorMessage(context, "该房间未认证，无法切换");
				}
			}
		});

		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {

				// Returning false leaves the long press unconsumed, so nothing beyond default
				// handling happens.
				return false;
			}
		});
		// Fills the list from the local table so rows show before the server reply;
		// notifyDataSetChanged sits in finally so the adapter refreshes even if the query throws.
		try {
			list.addAll(Cdao.queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// Refreshes from the server on every resume, including after returning from City1 or
		// IdChangeActivity; the reply comes back as -50.
		xutils2();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bang:
			startActivity(new Intent(CellListActivity.this, City1.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.dialog_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			if (location==-1) {
				ToastUtil.show("请重新选择。。。");
			} else {
				dialog.show();
				xutils();
			}
			break;
		case R.id.dialog_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			if (location==-1) {
				ToastUtil.show("请重新选择。。。");
				return;
			}
			// For an unverified row, stores its city and community names and ids in shared
			// preferences under these keys, sets isBack to "y", then opens IdChangeActivity;
			// verified rows do nothing here beyond the dismiss.
			if (!list.get(location).getIs_real().equals("Y")) {
				SharedPreUtils.putString("isBack", "y", context);
				SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
				SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);
				SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);
				SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
				SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
				startActivity(new Intent(context, IdChangeActivity.class));

			}
			break;

		default:
			break;
		}
	}
	// -51: community switched, -49: list reloaded after a switch, -50: list refreshed on resume
	Handler handler = new Handler() {
		// Each branch casts msg.obj to a JSONObject and checks its "state" field before reading
		// "return_data".
		public void handleMessage(Message msg) {
			if (msg.what == -51) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Appending "" turns the int state into a string, so this check is the same as
					// state == 1.
					if ((obj.getInt("state")+"").equals("1")) {
						// With flag "1" the dialog stays up and the list is fetched again as
						// message -49, whose branch dismisses it.
						if (flag.equals("1")) {
							xutils1();
						}else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.show(obj.getString("return_data"));
							finish();
						}
					}
					else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(obj.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -49) {
				JSONObject obj = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					if ((obj.getInt("state")+"").equals("1")) {

						// Only a non-empty array replaces the table: Cdao.clear runs first, then
						// each entry is parsed and added. An empty array leaves the stored rows as
						// they were. A missing key makes getString throw part way, leaving only
						// the rows added before it.
						JSONArray jsonArray = obj.getJSONArray("return_data");
						if (jsonArray.length() > 0) {
							Cdao.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Community bean = new Community();
								bean.setCity_id(jsonObject.getString("city_id"));
								bean.setCity_name(jsonObject.getString("city_name"));
								bean.setCommunity_id(jsonObject.getString("community_id"));
								bean.setCommunity_name(jsonObject.getString("community_name"));
								bean.setIs_default(jsonObject.getString("is_default"));
								bean.setIs_real(jsonObject.getString("is_real"));
								bean.setMycommunity_id(jsonObject.getString("mycommunity_id"));
								bean.setRoom_address(jsonObject.getString("room_address"));
								bean.setRoom_id(jsonObject.getString("room_id"));
								bean.setVerify_type(jsonObject.getString("verify_type"));
								bean.setProperty_id(jsonObject.getString("property_id"));
								bean.setProperty_full_name(jsonObject.getString("property_full_name"));
								// optString gives an empty string when the key is absent, so
								// counter_fee_rate is only set when the server sends a non-empty
								// value; otherwise the bean keeps its default.
								String fee=jsonObject.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(fee)){
									bean.setCounter_fee_rate(fee);
								}
								Cdao.add(bean);
							}
						}
						Intent intent=new Intent();
						intent.putExtra("room_id",list.get(location).getRoom_id());
						// The in-memory list is not rebuilt here because the screen closes right
						// after the table is rewritten.
						finish();
					}else{
						ToastUtil.show("没有小区");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
                    e.printStackTrace();
                }
            }else if(msg.what == -50){
				JSONObject obj = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					if ((obj.getInt("state")+"").equals("1")) {

					JSONArray jsonArray = obj.getJSONArray("return_data");
						if (jsonArray.length() > 0) {
							// Unlike -49, this branch also rebuilds the list the adapter shows.
							// Clearing happens only when the reply has at least one entry, so an
							// empty reply keeps the current rows on screen.
							if (list.size() > 0) {
								list.clear();
							}
							Cdao.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Community bean = new Community();
								bean.setCity_id(jsonObject.getString("city_id"));
								bean.setCity_name(jsonObject.getString("city_name"));
								bean.setCommunity_id(jsonObject.getString("community_id"));
								bean.setCommunity_name(jsonObject.getString("community_name"));
								bean.setIs_default(jsonObject.getString("is_default"));
								bean.setIs_real(jsonObject.getString("is_real"));
								bean.setMycommunity_id(jsonObject.getString("mycommunity_id"));
								bean.setRoom_address(jsonObject.getString("room_address"));
								bean.setRoom_id(jsonObject.getString("room_id"));
								bean.setVerify_type(jsonObject.getString("verify_type"));
								bean.setProperty_id(jsonObject.getString("property_id"));
								bean.setProperty_full_name(jsonObject.getString("property_full_name"));
								String fee=jsonObject.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(fee)){
									bean.setCounter_fee_rate(fee);
								}
								Cdao.add(bean);

								list.add(bean);
							}
						}
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.show("没有小区");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
                    e.printStackTrace();
                }
            }
		};
	};

	public void xutils() {
		if (Futil.isNetworkConnected()) {

			HashMap<String, String> map = new HashMap<>();
			// Encrypt.setMap fills the common request fields for the community change_community
			// call; user_id comes from the member_id preference, falling back to an empty string.
			Encrypt.setMap(map,"ml_api", "community", "change_community");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));

			// Sends the row chosen by location; callers set location first, so it must be a valid
			// index into list.
			map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
			map.put("comn[community_id]", list.get(location).getCommunity_id());
			map.put("comn[community_name]", list.get(location).getCommunity_name());
			// The reply is handed to handler with what -51.
			Futil.xutils("https://v4.api.example/", map, handler, -51);

		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtil.show("无网络");
		}

	}

	/**
	 * Asks for the user's community list, tagged -49; unlike xutils it does not check the network
	 * first.
	 */
	public void xutils1() {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map,"ml_api", "community", "my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://v4.api.example/", map, handler, -49);
	}
	/**
	 * Same request as xutils1 but tagged -50, so the handler refreshes the visible list instead of
	 * finishing.
	 */
	public void xutils2() {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "community", "my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://v4.api.example/", map, handler, -50);
	}
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Holds the activity's list by reference, so rows reflect any change to it once
		 * notifyDataSetChanged is called.
		 */
		ArrayList<Community> list;
		public ListViewAdapter(ArrayList<Community> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		class ViewHoder {
			TextView xiaoqu, renzh, address;
			ImageView flag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			// Rows are recycled: a new view and holder are made only when convertView is null;
			// otherwise the holder saved in its tag is reused.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(CellListActivity.this).inflate(R.layout.my_district_cell_list_item, null);
				hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);
				hoder.address = (TextView) convertView.findViewById(R.id.address);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			// Every field is set on each call so a recycled row never shows the previous item's
			// text or icon; for example, city "A" and community "B" show as "A-B".
			hoder.xiaoqu.setText(list.get(position).getCity_name() +"-"+ list.get(position).getCommunity_name());

			if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
				hoder.address.setText(list.get(position).getRoom_address());
			}else {
				hoder.address.setText("暂无房间号");
			}
			// Only the exact value "Y" counts as verified; any other value, such as "N", shows the
			// cross icon and the unverified label.
			if (list.get(position).getIs_real().equals("Y")) {
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");
			} else {
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("未认证");
			}
			return convertView;
		}

	}
}
