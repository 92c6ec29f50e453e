/*
 * Lets the user pick a city and returns it to the caller with result code 666 and a "city" extra.
 * The city comes either from the location city stored in preferences or from a grid filled by a
 * network city-list request. The response arrives on mHandler tagged -204. Entries whose name
 * matches the "City" extra from the caller are marked selected before the grid refreshes.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.adapter.SelectCityAdapter1;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.CityBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private Activity context;
	private TextView currentCity;
	private GridView gridView;
	private List<CityBean.ReturnDataBean> mData = new ArrayList<CityBean.ReturnDataBean>();
	private BaseAdapter adapter;
	private String mCity;
	private String mLocationcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		context = this;
		initView();
		addListener();
		// initData must run before any response can reach mHandler, because the handler calls
		// adapter.notifyDataSetChanged on the adapter that initData creates.
		initData();
		xUtils();
	}



	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// -204 is the tag passed to Futil.xutils in xUtils(), which links this branch to that
			// request.
			if (msg.what == -204) {
				JSONObject obj = (JSONObject) msg.obj;
				String state = obj.optString("state");
				// optString returns "" for a missing key, so a response without "state" matches
				// neither branch and is ignored.
				if (state.equals("1")) {
					CityBean cityBean = CityBean.objectFromData(obj.toString());
					List<CityBean.ReturnDataBean> return_data = cityBean.getReturn_data();
					for (int j = 0; j < return_data.size(); j++) {
						CityBean.ReturnDataBean returnDataBean = return_data.get(j);
						// A null mCity equals no name, so nothing is marked.
						// RunErrandsServiceFragment passes "" until a city has been chosen, which
						// also leaves every entry unselected.
						if(returnDataBean.getRegion_name().equals(mCity)){
							returnDataBean.setSelect(true);
						}else {
							returnDataBean.setSelect(false);
						}
						// Entries are appended to mData without clearing it; the adapter reads
						// this same list.
						mData.add(returnDataBean);
					}
					adapter.notifyDataSetChanged();
				} else if (state.equals("0")) {
					ToastUtil.show(obj.optString("return_data"));
				}
			}

		}
	};

	private void xUtils() {
		if (Futil.isNetworkConnected() ) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
			map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
			Encrypt.setMap(map, "ml_api", "legwork", "city_list");
			// The request carries the stored member id and session key, which Encrypt.setMap
			// processes together with the three fixed strings.
			Futil.xutils("https://v4.api.example/", map, mHandler, -204);
		} else {
			ToastUtil.show("请检查网络设置");
		}
	}

	private void initData() {
		Intent intent = getIntent();
		mCity = intent.getStringExtra("City");
		adapter = new SelectCityAdapter1(mData,context);
		gridView.setAdapter(adapter);
		//获取当前定位城市
		mLocationcity = SharedPreUtils.getString("locationcity", context);
		currentCity.setText(mLocationcity);
	}

	private void addListener() {
		back.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("city",mData.get(position).getRegion_name());
				// Result code 666 together with request code 421 is the pair
				// RunErrandsServiceFragment checks before reading "city".
				setResult(666,intent);
				finish();
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		currentCity = (TextView) findViewById(R.id.current_city);
		currentCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Tapping the current-city label returns mLocationcity through the same 666 result
				// as a grid pick.
				intent.putExtra("city",mLocationcity);
				setResult(666,intent);
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.gridView);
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
}
