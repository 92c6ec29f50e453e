/*
 * Shows property services as swipeable tabs. onCreate wires the back button, takes the community
 * and property ids of the first stored community, then requests the service list and shows a
 * dialog. The handler receives the reply as what -137. On state "1" it turns each return_data
 * entry into a tab title and a VpSimpleFragment, and only then builds the adapter and binds the
 * indicator to page 0. Any other state or a JSON error leaves the pager without an adapter.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.PropertyBean;
import com.sellenex.bean.bean.PropertyBean.ReturnDataBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private ViewPagerIndicator mIndicator;
	private List<String> mDatas;
	/**
	 * Filled in initDatas in the same order as the titles in mDatas, so tab i shows fragment i.
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private List<ReturnDataBean> return_data;
	public MyDialog dialog;
	private Gson gson;
	private Context context;
	// 当前小区id
	private String community_id;
	// 数据库
	private CommunitDao Cdao;
	// 物业ID
	private String property_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_indicator);
		context = this;
		dialog = DialogUtils.GetDialog(this);
		gson = new Gson();
		initView();
		initData();
		xUtils();
	}

	// 获取网络数据
	public void xUtils() {
		// community_id and property_id come from initData, which runs first in onCreate; both stay
		// null when the community table is empty.
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "property", "service");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("community_id", community_id);
		map.put("property_id", property_id);
		// The reply comes back to the handler as what -137.
		Futil.xutils("https://v4.api.example/", map, handler, -137);
		dialog.show();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, before the type is checked.
			dialog.dismiss();
			int what = msg.what;
			switch (what) {
			case -137:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// getString throws JSONException when "state" is missing, caught below.
					if (obj.getString("state").equals("1")) {
						PropertyBean bean = gson.fromJson(obj.toString(), PropertyBean.class);
						return_data = bean.getReturn_data();
						mDatas = new ArrayList<String>();
						for (ReturnDataBean r : return_data) {
							mDatas.add(r.getService_name());
						}
						initDatas();
						// Titles are set before the pager is attached, so the indicator can bind
						// to page 0.
						mIndicator.setTabItemTitles(mDatas);
						mViewPager.setAdapter(mAdapter);
						mIndicator.setViewPager(mViewPager, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 获取小区和物业ID
	private void initData() {
		Cdao = CommunitDao.getInstance(context);
		try {
			List<Community> list = Cdao.getCalls();
			// Only the first community is used. An empty table leaves both ids unset.
			if (list != null && !list.isEmpty()) {
				community_id = list.get(0).getCommunity_id();
				property_id = list.get(0).getProperty_id();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initDatas() {
		// Appends one fragment per service, so each successful reply adds to what is already in
		// the list.
		for (ReturnDataBean r : return_data) {
			VpSimpleFragment fragment = VpSimpleFragment.newInstance(r);
			mTabContents.add(fragment);
		}
		// The adapter reads mTabContents directly for both the count and the pages.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
		// The back button only finishes this screen.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
