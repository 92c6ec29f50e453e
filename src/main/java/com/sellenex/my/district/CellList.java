/*
 * Lists the user's communities, shows each one's verification state, and lets the user switch the
 * current community or start verification. Rows first load from the local CommunitDao cache, then
 * every onResume replaces them with the server list. Tapping a verified row sends the switch
 * request at once; tapping an unverified one opens a switch / verify-first / cancel dialog. All
 * requests go through Futil.xutils to the one handler, and the message code (-51 switch, -49 fetch
 * after switch, -50 refresh) picks how the JSON reply is handled. location holds the tapped row
 * and is read by every switch and verify path.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class CellList extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private ListView mlistView;
	/**
	 * Shared with ListViewAdapter as the same instance, so clearing or adding here and then
	 * calling notifyDataSetChanged updates the screen; its indexes are the ones stored in
	 * location.
	 */
	private ArrayList<Community> list;
	private ListViewAdapter adapter;
	private Context context;
	/**
	 * Local cache of the community list; init reads it, and successful -49 and -50 replies clear
	 * and refill it.
	 */
	private CommunitDao Cdao;// 数据库
	private TextView tv_cancel;
	private TextView tv_validate;
	private TextView tv_switch;
	private TextView tv_no;
	private TextView tv_yes;
	private TextView tv_tile;
	/**
	 * Layout of the switch/verify/cancel dialog, inflated once here and handed to showPopwindow;
	 * isShow records that menuWindow was already built from it, so later taps only show it again.
	 */
	private View views;
	private boolean isShow;
	private RelativeLayout bang;
	private TextView text;
	/**
	 * "flag" extra: "1" makes a successful switch fetch the list again (-49) before finishing; any
	 * other non-empty value finishes right after the switch with the server's message.
	 */
	private String flag;
	/**
	 * "tag" extra, -1 when absent; 519 makes the dialog's switch button refuse with an error
	 * instead of sending the request.
	 */
	private int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cell_list);
		flag = getIntent().getStringExtra("flag");
		tag = getIntent().getIntExtra("tag", -1);
		initView();
		init();
		// Must run after init, because bang is only found when init inflates the footer.
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		bang.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context = this;
		Cdao = new CommunitDao(this);

		//-------弹框---------------
		views = LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage, null);
		tv_tile = (TextView) views.findViewById(R.id.tv_title);
		tv_switch = (TextView) views.findViewById(R.id.tv_switch);
		tv_validate = (TextView) views.findViewById(R.id.tv_validate);
		tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
		tv_tile.setText("是否切换为当前小区？");
		tv_switch.setText("切换");
		tv_validate.setText("先认证");
		tv_cancel.setText("取消");
		tv_switch.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		text = (TextView) views.findViewById(androidx.media.R.id.text);
	}

	/***
	 * 初始化小区列表
	 */
	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Community>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		View view = LayoutInflater.from(context).inflate(R.layout.qirhuanxiaoqu_item, null, false);
		bang = (RelativeLayout) view.findViewById(R.id.bang);
		mlistView.addFooterView(view);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header view is added, so position indexes list directly, with 0 being the
				// first community.
				location = position;
				// A verified row ("Y") switches right away behind the loading dialog; any other
				// value needs the user's choice in the dialog.
				if (list.get(position).getIs_real().equals("Y")) {
					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
					} else {
						dialog.show();
						xutils();
					}
				} else {
					// The first unverified tap builds menuWindow through showPopwindow; later taps
					// reuse that same Dialog.
					if (isShow) {
						menuWindow.show();
					} else {
						showPopwindow(views);
						isShow = true;
					}
				}
			}
		});
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
		try {
			// Runs synchronously on the main thread; the finally refreshes the adapter even when
			// the query throws, showing whatever rows were added, possibly none.
			list.addAll(Cdao.queryAll());
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including right after onCreate, so the cached rows
		// from init are soon replaced by the server list (code -50).
		xutils2();
		super.onResume();
	}

	/**
	 * Index into list of the last tapped row; -1 until a row is tapped, which the switch paths
	 * check before building a request.
	 */
	int location = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_yes:
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
					isShow = true;
				}
				if (location == -1) {
					ToastUtil.show("请重新选择。。。");
				} else {
					dialog.show();
					xutils();
				}
				break;
			case R.id.tv_switch:
				//切换
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
				}
				// Unlike the verified-row path, this switch does not show the loading dialog
				// first.
				if (tag == 519) {
					Futil.showErrorMessage(context, "该房间未认证无法切换");
				} else {
					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
					} else {
						xutils();
					}
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.tv_cancel:
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
				}
				break;
			case R.id.tv_validate:
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
				}
				// Only when "is_true_name" is stored as "N" or absent are the chosen row's details
				// saved and IdChangeActivity opened; otherwise this button just closes the dialog.
				// Several values are written under two keys (city_ids/city_id,
				// home_ids/Village_id, citys/cityNmamw, homes/VillageName), so readers of either
				// key see the same selection.
				if (SharedPreUtils.getString("is_true_name", "N", getApplicationContext()).equals("N")) {
					SharedPreUtils.putString("isBack", "y", context);
					SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
					SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);// 小区名字
					SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);
					SharedPreUtils.putString("city_id", list.get(location).getCity_id(), context);
					SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
					SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
					SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
					SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
					SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);// 选择的城市名称
					SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);// 选择的小区 名称
					list.get(location).getRoom_id();
					Intent intent = new Intent(context, IdChangeActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.bang:
				Intent intent1 = new Intent(this, City1.class);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * Keeps a reference to the list it is given, not a copy, and uses the position as the item id.
	 */
	public class ListViewAdapter extends BaseAdapter {
		ArrayList<Community> list;

		public ListViewAdapter(ArrayList<Community> _list) {
			list = _list;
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
			return position;
		}

		class ViewHoder {
			TextView xiaoqu;
			TextView roomNumber, renzh;
			ImageView flag;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			// A recycled row already carries its ViewHoder in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(CellList.this).inflate(R.layout.my_district_cell_list_item, null);
				hoder = new ViewHoder();
				hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.roomNumber = (TextView) convertView.findViewById(R.id.address);
				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			// For example, city "A" and community "B" show as "A • B"; an empty or null room
			// address shows the placeholder text instead.
			hoder.xiaoqu.setText(list.get(position).getCity_name() + " • " + list.get(position).getCommunity_name());
			if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
				hoder.roomNumber.setText(list.get(position).getRoom_address());
			} else {
				hoder.roomNumber.setText("暂无房间号");
			}
			// Only is_real "Y" counts as verified; any other value gets the unverified icon and
			// label.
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


	//切换小区
	public void xutils() {
		// Without a network it sends nothing, closes the loading dialog if one is up, and shows a
		// toast.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Differs from xutils1 and xutils2 only in the third name passed here and in the extra
			// comn[...] fields taken from the row at location.
			Encrypt.setMap(map, "ml_api", "community", "change_community");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
			map.put("comn[community_id]", list.get(location).getCommunity_id());
			map.put("comn[community_name]", list.get(location).getCommunity_name());
			// The reply is posted to handler with what -51.
			Futil.xutils("https://api.community.example/", map, handler, -51);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 获取数据
	 **/
	public void xutils1() {
		// xutils1 and xutils2 send the same request; only the message code differs (-49 vs -50),
		// and that decides whether the reply ends the screen with a result or refreshes the list
		// in place. Neither checks the network first.
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "community", "my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://api.community.example/", map, handler, -49);
	}

	public void xutils2() {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "community", "my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://api.community.example/", map, handler, -50);
	}

	/**
	 * The reply JSON arrives in msg.obj; "state" is read as an int and then compared as the string
	 * "1".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == -51) {
				JSONObject jsonss = (JSONObject) msg.obj;
				try {
					String s = jsonss.getInt("state") + "";
					if (s.equals("1")) {
						// A missing or empty flag finishes with a fixed success toast; flag "1"
						// defers finishing to the -49 reply.
						if (!TextUtils.isEmpty(flag)) {
							if (flag.equals("1")) {
								xutils1();
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								ToastUtil.show(jsonss.getString("return_data"));
								Intent intent = new Intent();
								intent.setAction("shaxinshouye");//Action与接收器相同
								// The broadcast carries the permission string, so only receivers
								// holding that permission get it.
								CellList.this.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
								finish();
							}
						} else {
							ToastUtil.show("切换成功");
							Intent intent = new Intent();
							intent.setAction("shaxinshouye");//Action与接收器相同
							CellList.this.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
							finish();
						}
					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(jsonss.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -49) {//跳转数据保存
				JSONObject jsonss2 = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String s = jsonss2.getInt("state") + "";
					if (s.equals("1")) {
						//获取数据
						JSONArray jsonArray = jsonss2.getJSONArray("return_data");
						JSONObject object;
						// An empty array skips Cdao.clear(), so an empty server list never wipes
						// the cache.
						if (jsonArray.length() > 0) {
							Cdao.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								object = jsonArray.getJSONObject(i);
								Community adi = new Community();
								adi.setCity_id(object.getString("city_id"));
								adi.setCity_name(object.getString("city_name"));
								adi.setCommunity_id(object.getString("community_id"));
								adi.setCommunity_name(object.getString("community_name"));
								adi.setIs_default(object.getString("is_default"));
								adi.setIs_real(object.getString("is_real"));
								adi.setMycommunity_id(object.getString("mycommunity_id"));
								adi.setRoom_address(object.getString("room_address"));
								adi.setRoom_id(object.getString("room_id"));
								adi.setVerify_type(object.getString("verify_type"));
								adi.setProperty_id(object.getString("property_id"));
								adi.setProperty_full_name(object.getString("property_full_name"));
								adi.setIs_pay(object.getString("is_pay"));
								// optString gives "" for a missing key, so the optional fee and
								// payment fields are set only when present and non-empty. The
								// required fields use getString, which throws for a missing key;
								// the loop then stops, and rows already added stay in the
								// database.
								String counter_fee_rate = object.optString("counter_fee_rate");
								if (!TextUtils.isEmpty(counter_fee_rate)) {
									adi.setCounter_fee_rate(counter_fee_rate);
								}
								String alipay = object.optString("alipay");
								if (!TextUtils.isEmpty(alipay)) {
									adi.setAlipay(alipay);
								}
								String wxpay = object.optString("wxpay");
								if (!TextUtils.isEmpty(wxpay)) {
									adi.setWxpay(wxpay);
								}
								String unionpay = object.optString("unionpay");
								if (!TextUtils.isEmpty(unionpay)) {
									adi.setUnionpay(unionpay);
								}
								String longpay = object.optString("longpay");
								if (!TextUtils.isEmpty(longpay)) {
									adi.setLongpay(longpay);
								}
								adi.setBuilding_id(object.getString("building_id"));
								adi.setUnit_number(object.getString("unit_number"));
								Cdao.add(adi);
							}
						}
						Intent intent = new Intent();
						// Reads room_id from list, which this branch did not refresh, so it is the
						// row the user tapped.
						intent.putExtra("room_id", list.get(location).getRoom_id());
						setResult(RESULT_OK, intent);
						Intent intent3 = new Intent();
						intent3.setAction("shaxinshouye");//Action与接收器相同
						CellList.this.sendBroadcast(intent3, "com.sellenex.meilin.permission.MeiLinReceiver");
						CellList.this.finish();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException | SQLException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -50) {//获取数据
				JSONObject jsonss2 = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String s = jsonss2.getInt("state") + "";
					if (s.equals("1")) {
						//获取数据
						JSONArray jsonArray = jsonss2.getJSONArray("return_data");
						JSONObject object;
						// With an empty array both the database and list keep their old rows, yet
						// the adapter is still notified below.
						if (jsonArray.length() > 0) {
							Cdao.clear();
							if (list.size() > 0) {
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								object = jsonArray.getJSONObject(i);
								Community adi = new Community();
								adi.setCity_id(object.getString("city_id"));
								adi.setCity_name(object.getString("city_name"));
								adi.setCommunity_id(object.getString("community_id"));
								adi.setCommunity_name(object.getString("community_name"));
								adi.setIs_default(object.getString("is_default"));
								adi.setIs_real(object.getString("is_real"));
								adi.setMycommunity_id(object.getString("mycommunity_id"));
								adi.setRoom_address(object.getString("room_address"));
								adi.setRoom_id(object.getString("room_id"));
								adi.setVerify_type(object.getString("verify_type"));
								adi.setProperty_id(object.getString("property_id"));
								adi.setProperty_full_name(object.getString("property_full_name"));
								adi.setIs_pay(object.getString("is_pay"));
								String counter_fee_rate = object.optString("counter_fee_rate");
								if (!TextUtils.isEmpty(counter_fee_rate)) {
									adi.setCounter_fee_rate(counter_fee_rate);
								}
								String alipay = object.optString("alipay");
								if (!TextUtils.isEmpty(alipay)) {
									adi.setAlipay(alipay);
								}
								String wxpay = object.optString("wxpay");
								if (!TextUtils.isEmpty(wxpay)) {
									adi.setWxpay(wxpay);
								}
								String unionpay = object.optString("unionpay");
								if (!TextUtils.isEmpty(unionpay)) {
									adi.setUnionpay(unionpay);
								}
								String longpay = object.optString("longpay");
								if (!TextUtils.isEmpty(longpay)) {
									adi.setLongpay(longpay);
								}
								adi.setBuilding_id(object.getString("building_id"));
								adi.setUnit_number(object.getString("unit_number"));
								Cdao.add(adi);
								list.add(adi);
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException | SQLException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onPause() {
		// The loading dialog is closed whenever the activity pauses, so it does not stay up over
		// the next screen.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		super.onPause();
	}

	@Override
	public void showPopwindow(View view) {
		// A new Dialog is built on each call, which is why callers go through isShow to build it
		// only once.
		menuWindow = new Dialog(context, R.style.rectangleDialog);
		menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindow.setContentView(view);
		WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
		//获得WindowManager引用
		WindowManager m = ((Activity) context).getWindowManager();
		//得到屏幕的宽
		int width = m.getDefaultDisplay().getWidth();
		//让dialog的宽占屏幕的90%
		params.width = (int) (0.9 * width);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		menuWindow.getWindow().setAttributes(params);
		menuWindow.show();

	}
}
