/*
 * Lets the user pick a province, city and district on three linked wheels and returns the chosen
 * names to the caller as result extras. The region tree is read from Province_Dao, or downloaded
 * on a worker thread when the table is empty or unreadable. A download is parsed into a Province
 * tree and stored, and then message 100 is posted to mHandler so setUpData rebuilds the wheels on
 * the main thread. Turning a wheel refills the list behind the next wheel down and updates the
 * mCurrent* names that the confirm button sends back.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.Province_Dao;
import com.sellenex.bean.bean.Province;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.time.OnWheelChangedListener;
import com.sellenex.discovery.activity.time.StrericWheelAdapter2;
import com.sellenex.discovery.activity.time.WheelView;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CascadeCity extends Activity implements View.OnClickListener,
		OnWheelChangedListener {

	private WheelView mViewProvince;

	private WheelView mViewCity;

	private WheelView mViewDistrict;

	private Button mBtnConfirm;

	/**
	 * pros holds the provinces, pros1 the cities of the selected province and pros2 the districts
	 * of the selected city; they are cleared and refilled in place rather than replaced, and the
	 * wheel adapters are built from them.
	 */
	List<Province> pros = new ArrayList<Province>();
	List<Province> pros1 = new ArrayList<Province>();
	List<Province> pros2 = new ArrayList<Province>();

	private ImageView back;

	private Context context;

	/**
	 * Names of the current selection, returned by showSelectedResult; a level that has no entry
	 * leaves its name null.
	 */
	String mCurrentProviceName = null;
	String mCurrentCityName = null;
	String mCurrentAreaName = null;

	/**
	 * province, city and area are read from the intent only when flag is "1".
	 */
	String flag;
	String province, city, area;

	private MyDialog mMyDialog;
	Province_Dao pdao;

	Gson gson;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cascade);
		context = this;
		// The Handler is created on the main thread, so message 100 sent from the download thread
		// runs setUpData and dismisses the dialog on the UI thread.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 100) {
					setUpData();
					mMyDialog.dismiss();

				}
				return false;
			}
		});
		mMyDialog = DialogUtils.GetDialog(context);

		mMyDialog.setCanceledOnTouchOutside(false);
		flag = getIntent().getStringExtra("flag");

		if (flag.equals("1")) {
			province = getIntent().getStringExtra("province");
			city = getIntent().getStringExtra("city");
			area = getIntent().getStringExtra("area");
		}

		pdao = new Province_Dao(this);

		gson = new Gson();

		setUpViews();
		setUpListener();

		try {
			// An empty table, or a SQLException while reading it, starts a download; otherwise the
			// wheels are built from the stored rows.
			if (pdao.queryAll() == null || pdao.queryAll().size() == 0) {
				getCityList();

			} else {
				setUpData();
			}
		} catch (SQLException e) {
			getCityList();
		}

	}

	/**
	 * Builds provinces from "return_data", cities from each province's "next" array and districts
	 * from each city's "next" array; if return_data is missing, or a JSONException is thrown, a
	 * toast is shown and the list parsed so far is returned.
	 */
	private List<Province> BeginJsonCitisData(JSONObject jsonObject) {

		List<Province> data = new ArrayList<Province>();
		Province mProvinceTemp = null;

		try {

			JSONArray jsonArray = jsonObject.optJSONArray("return_data");

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = jsonArray.getJSONObject(i);
					mProvinceTemp = new Province();

					mProvinceTemp.setRegion_id(jsonObject.getString("region_id"));
					mProvinceTemp.setRegion_name(jsonObject
							.getString("region_name"));
					mProvinceTemp.setRegion_type(jsonObject
							.getString("region_type"));
					JSONArray Tempjson = null;
					List<Province> pros = null;
					JSONObject localJSONObject2 = null;
					try {
						// getJSONArray throws when "next" is missing or not an array, so Tempjson
						// is never null after this; continue drops the whole province from data.
						Tempjson = jsonObject.getJSONArray("next");
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					if (null != Tempjson) {
						pros = new ArrayList<Province>();
						for (int j = 0; j < Tempjson.length(); j++) {
							localJSONObject2 = Tempjson.getJSONObject(j);

							Province city = new Province();

							city.setRegion_id(localJSONObject2
									.getString("region_id"));
							city.setRegion_name(localJSONObject2
									.getString("region_name"));
							city.setRegion_type(localJSONObject2
									.getString("region_type"));
							JSONArray cas=null;
							List<Province> dis = null;
							JSONObject loJSONObject3 = null;
							try {
								// As above, continue skips this city, so it is not added to pros.
								cas = localJSONObject2.getJSONArray("next");
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}

							if (null != cas) {
								dis = new ArrayList<Province>();
								for (int k = 0; k < cas.length(); k++) {
									loJSONObject3 = cas.getJSONObject(k);

									Province district = new Province();
									district.setRegion_id(loJSONObject3
											.getString("region_id"));
									district.setRegion_name(loJSONObject3
											.getString("region_name"));
									district.setRegion_type(loJSONObject3
											.getString("region_type"));
									dis.add(district);
								}
								city.setProvinces(dis);
							}
							pros.add(city);
						}
						mProvinceTemp.setProvinces(pros);
					}
					data.add(mProvinceTemp);
				}

			} else {
				getfiled("获取城市列表失败");
			}

		} catch (JSONException e) {
			getfiled("获取城市列表失败");
		}
		// Each province's child tree is flattened into its province string so one stored row keeps
		// it; for example, a province with two cities stores a JSON array of two Province objects,
		// each with its districts.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setProvince(gson.toJson(data.get(i).getProvinces()));
		}
		return data;

	}

	Thread mThread;
	private Handler mHandler;

	/**
	 * With no network only a toast is shown. Otherwise the worker makes a synchronous request,
	 * parses the reply and replaces the table only if at least one province came back, then sends
	 * message 100 after 500 ms. Each failure goes through getfiled, which also dismisses the
	 * dialog shown below.
	 */
	public void getCityList() {
		if (Futil.isNetworkConnected()) {
			mThread = new Thread(new Runnable() {

				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					Encrypt.setMap(map, "ml_api", "app_config", "pca");
					String json = Futil.Syncxutils(
							"https://api.example/", map);
					if (!TextUtils.isEmpty(json)) {
						try {
							JSONObject jsonobJsonObject = new JSONObject(json);

							List<Province> prbases = BeginJsonCitisData(jsonobJsonObject);

							if (prbases != null) {
								if (prbases.size() > 0) {
									// The table is cleared before inserting, so a refresh replaces
									// the old rows rather than adding to them.
									pdao.clear();
									pdao.all(prbases);
									Message mMessage = mHandler
											.obtainMessage(100);
									mHandler.sendMessageDelayed(mMessage, 500);
								} else {
									getfiled("获取城市列表为空");
								}
							} else {
								getfiled("获取城市列表失败");
							}

						} catch (Exception e) {
							getfiled("获取城市列表失败");
						}
					} else {
						getfiled("请求网络数据失败");
					}
				}
			});
			mThread.start();
			mMyDialog.show();
		} else {
			getfiled("请检查网络连接");
		}

	}

	@Override
	protected void onDestroy() {
		if (mThread != null && !mThread.isInterrupted()) {
			mThread.interrupt();
		}
		// Removing every pending message stops a queued message 100 from running setUpData after
		// the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Called from the worker thread as well, so the toast and the dialog dismissal are moved onto
	 * the UI thread.
	 */
	private void getfiled(final String s) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtil.show(s);
				if (mMyDialog != null && mMyDialog.isShowing()) {
					mMyDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Reverses the flattening done in BeginJsonCitisData: each stored province string is parsed
	 * back into its child list, with TypeToken supplying the generic List<Province> type. If the
	 * query throws, pros stays empty.
	 */
	public void setPros() {
		try {
			pros.clear();
			pros.addAll(pdao.queryAll());
			for (int i = 0; i < pros.size(); i++) {
				pros.get(i).setProvinces(
						gson.fromJson(pros.get(i).getProvince(),
								new TypeToken<List<Province>>() {
								}.getType()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void setUpViews() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
		findViewById(R.id.notfi).setOnClickListener(this);
	}

	/**
	 * setPros must fill pros before the province adapter is built; updateCities then fills pros1,
	 * and updateAreas runs again once the city wheel has been reset to item 0.
	 */
	private void setUpData() {
		setPros();
		mViewProvince.setAdapter(new StrericWheelAdapter2(pros));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(5);
		mViewCity.setVisibleItems(5);
		mViewDistrict.setVisibleItems(5);
		updateCities();
		updateAreas(true);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas(true);
		} else if (wheel == mViewDistrict) {
			// A district change only updates the area name; the size check skips an index beyond
			// pros2.
			int pCurrent = mViewDistrict.getCurrentItem();
			if (pros2.size() > pCurrent) {
				mCurrentAreaName = pros2.get(pCurrent).getRegion_name();
			}
		}

	}

	/**
	 * 根据当前的市, 更新区WheelView的信息
	 */
	private void updateAreas(boolean ists) {
		// With ists true, the city name comes from the city at pCurrent and the area name from its
		// first district, or null if it has none; for example, a city with three districts fills
		// pros2 with three entries and picks the first. With ists false, both names are cleared.
		// Nothing is changed when pCurrent is outside pros1, apart from pros2 being cleared.
		int pCurrent = mViewCity.getCurrentItem();
		pros2.clear();
		if (pros1.size() > pCurrent) {
			if (ists) {
				if (pros1.get(pCurrent).getProvinces().size() > 0) {
					pros2.addAll(pros1.get(pCurrent).getProvinces());
					mCurrentCityName = pros1.get(pCurrent).getRegion_name();
					mCurrentAreaName = pros2.get(0).getRegion_name();
				} else {
					mCurrentCityName = pros1.get(pCurrent).getRegion_name();
					mCurrentAreaName = null;
				}
			} else {
				mCurrentCityName = null;
				mCurrentAreaName = null;
			}

			mViewDistrict.setAdapter(new StrericWheelAdapter2(pros2));
			mViewDistrict.setCurrentItem(0);
		}
	}

	/**
	 * 根据当前的省, 更新市WheelView的信息
	 */
	private void updateCities() {
		// Refills pros1 with the selected province's cities and refreshes the districts before the
		// city wheel is rebound and reset to item 0.
		int pCurrent = mViewProvince.getCurrentItem();
		pros1.clear();
		if (pros.size() > pCurrent) {
			if (pros.get(pCurrent).getProvinces().size() > 0) {
				pros1.addAll(pros.get(pCurrent).getProvinces());
				updateAreas(true);
			} else {
				updateAreas(false);
			}
			mCurrentProviceName = pros.get(pCurrent).getRegion_name();
			mViewCity.setAdapter(new StrericWheelAdapter2(pros1));
			mViewCity.setCurrentItem(0);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			showSelectedResult();
			break;
		case R.id.notfi:
			// The notfi view downloads the region list again, even if it is already stored.
			getCityList();
			break;
		default:
			break;
		}

	}

	/**
	 * Any of the three names can be null if its wheel had no entry.
	 */
	private void showSelectedResult() {
		Intent intent = new Intent();
		intent.putExtra("mCurrentProviceName", mCurrentProviceName);
		intent.putExtra("mCurrentCityName", mCurrentCityName);
		intent.putExtra("mCurrentAreaName", mCurrentAreaName);

		setResult(RESULT_OK, intent);
		finish();
	}

}
