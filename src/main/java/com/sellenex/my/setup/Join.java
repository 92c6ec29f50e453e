/*
 * Collects an agent application (a region picked through CascadeCity plus name, phone, email and a
 * message) and submits it to the server. onCreate loads the stored provinces and parses each one's
 * JSON child list, and onActivityResult maps the picked names back to region ids through that
 * tree. Submitting validates the fields, calls getSave_Token with the shared handler and shows the
 * dialog. The handler's -10000 branch takes save_token from a state-1 reply and calls xutils,
 * whose -97 reply ends the flow with a toast and finish().
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.Province_Dao;
import com.sellenex.bean.bean.Province;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.CascadeCity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Join extends BaseActivity implements View.OnClickListener
{

	private ImageView back;
	private TextView tv_nan, tv_nv, tijiao, tv_adress;
	private EditText et_person, et_phoneNumber, et_email, et_content;
	private Activity context;
	/**
	 * The names come from the picker result and the ids from the pros tree. The ids stay null
	 * until a match is found, and onClick refuses to submit while any of them is empty.
	 */
	private String mprovince, city, area, provinceId, cityId, areaId;
	private Province_Dao pdao;
	/**
	 * Top-level regions. setPros appends to this list, so it must be filled only once or the
	 * entries are duplicated.
	 */
	List<Province> pros = new ArrayList<Province>();
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_join);
		context = this;
		initView();
		initListerner();
		pdao = new Province_Dao(context);
		gson = new Gson();
		setPros();

	}

	public void setPros()
	{
		try
		{
			pros.addAll(pdao.queryAll());
			for (int i = 0; i < pros.size(); i++)
			{
				// getProvince() holds a JSON array of child regions. Gson turns it into a
				// List<Province> stored through setProvinces, which onActivityResult reads as the
				// cities of that province.
				pros.get(i).setProvinces(gson.fromJson(pros.get(i).getProvince(), new TypeToken<List<Province>>()
				{
				}.getType()));
			}
		}
		catch (SQLException e)
		{
			// If the query throws, nothing is added and pros stays empty; onActivityResult reloads
			// when it finds pros empty.
			e.printStackTrace();
		}
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		tv_nan = (TextView) findViewById(R.id.tv_nan);
		tv_nv = (TextView) findViewById(R.id.tv_nv);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tv_adress = (TextView) findViewById(R.id.tv_adress);

		et_person = (EditText) findViewById(R.id.et_person);
		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_email = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);

	}

	private void initListerner()
	{
		back.setOnClickListener(this);
		tv_nan.setOnClickListener(this);
		tv_nv.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		// xiao is the row that opens the region picker. It has no field because only its click is
		// needed.
		findViewById(R.id.xiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent;
		switch (view.getId())
		{
		case R.id.back:
			finish();

			break;
		case R.id.tijiao:

			// Checks run in order: region, name, phone, email, content. The first empty one shows
			// its toast and returns, so only one message appears per tap. isEmpty does not trim,
			// so a field holding only spaces passes.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId))
			{
				ToastUtil.show("\u8bf7\u9009\u62e9\u60a8\u6240\u5728\u7684\u4f4d\u7f6e");
				return;
			}
			else
			{
				if (et_person.getText().toString().isEmpty())
				{
					ToastUtil.show("\u8bf7\u8f93\u5165\u60a8\u7684\u59d3\u540d");
					return;

				}
				else
				{
					if (et_phoneNumber.getText().toString().isEmpty())
					{
						ToastUtil.show("\u8bf7\u8f93\u5165\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f");
						return;

					}
					else
					{
						if (et_email.getText().toString().isEmpty())
						{
							ToastUtil.show("\u8bf7\u8f93\u5165\u60a8\u7684\u8054\u7cfb\u90ae\u7bb1");
							return;

						}
						else
						{
							if (et_content.getText().toString().isEmpty())
							{
								ToastUtil.show("\u8bf7\u8f93\u5165\u60a8\u7684\u4f18\u52bf\u6240\u5728");
								return;

							}
						}
					}
				}
			}

			// The dialog stays up across the token request and the submit request. The handler
			// dismisses it on each failure path and after the -97 reply.
			getSave_Token(handler);
			dialog.show();
			break;
		case R.id.tv_nan:
			// The two labels act as a pair: the tapped one gets an R.color.meilin background with
			// white text, and the other gets a white background with black text.
			tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
			tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.white));
			tv_nv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.tv_nv:
			tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
			tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.black));
			tv_nv.setTextColor(getResources().getColor(R.color.white));
			break;

		case R.id.xiao:
			intent = new Intent(context, CascadeCity.class);
			// Request code 101 must match the check in onActivityResult, otherwise the picked
			// region is ignored.
			intent.putExtra("flag", "0");
			startActivityForResult(intent, 101);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Any result carrying data is processed whatever the resultCode. A missing extra leaves a
		// name empty, and the method returns without touching the ids.
		if (requestCode == 101 && data != null)
		{
			// 编辑地址
			mprovince = data.getStringExtra("mCurrentProviceName");// 详细地址省
			city = data.getStringExtra("mCurrentCityName");
			area = data.getStringExtra("mCurrentAreaName");
			if (TextUtils.isEmpty(mprovince) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area))
			{// 回传失败,重选
				System.out.println(mprovince + provinceId);
				System.out.println(city + cityId);
				System.out.println(area + areaId);
				return;
			}

			// The picker stores the regions on its first use, after onCreate read the empty table.
			if (pros.isEmpty())
			{
				setPros();
			}
			System.out.println("pros==" + pros.size());

			// Walks provinces, then their cities, then those cities' areas, comparing names
			// exactly. For example, picking A, B, C sets provinceId from the province named A,
			// cityId from its city B and areaId from B's area C, then shows "A-B-C" and returns.
			// If only the province or city matches, the ids found so far are overwritten but
			// tv_adress keeps its old text.
			Iterator<Province> iterator = pros.iterator();
			while (iterator.hasNext())
			{
				Province province = iterator.next();

				String region_name = province.getRegion_name();
				System.out.println(region_name);
				if (mprovince.equals(region_name))
				{// 设置省id
					provinceId = province.getRegion_id();
					System.out.println(provinceId + "----");
					List<Province> cities = province.getProvinces();
					Iterator<Province> iterator2 = cities.iterator();
					while (iterator2.hasNext())
					{
						Province city2 = iterator2.next();
						String region_name2 = city2.getRegion_name();
						if (city.equals(region_name2))
						{
							cityId = city2.getRegion_id();
							List<Province> areas = city2.getProvinces();
							Iterator<Province> iterator3 = areas.iterator();
							while (iterator3.hasNext())
							{
								Province area2 = iterator3.next();
								String region_name3 = area2.getRegion_name();
								if (area.equals(region_name3))
								{
									areaId = area2.getRegion_id();

									System.out.println(mprovince + provinceId);
									System.out.println(city + cityId);
									System.out.println(area + areaId);
									tv_adress.setText(mprovince + "-" + city + "-" + area);
									return;
								}
							}

						}
					}
				}
			}

			// Reached only when no full province-city-area match was found.
			System.out.println(mprovince + provinceId);
			System.out.println(city + cityId);
			System.out.println(area + areaId);
		}
	}

	// 网络交互获取
	public void xutils(String save_token)
	{

		// Encrypt.setMap fills in the API routing values. User id and session key come from shared
		// preferences, with an empty string if absent. The agent fields hold the region ids and
		// the form text as read at send time, and region_json gets the same "province-city-area"
		// text shown in tv_adress.
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "agent_application");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("agent[province_id]", provinceId);
		map.put("agent[city_id]", cityId);
		map.put("agent[district_id]", areaId);
		map.put("agent[region_json]", mprovince + "-" + city + "-" + area);
		map.put("agent[contacts]", et_person.getText().toString());
		map.put("agent[agent_tel]", et_phoneNumber.getText().toString());
		map.put("agent[agent_email]", et_email.getText().toString());
		map.put("agent[msg_content]", et_content.getText().toString());
		map.put("save_token", save_token);
		// The reply arrives on handler with what set to -97.
		Futil.xutils("https://v4.appapi.example/", map, handler, -97);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. It dispatches on msg.what and casts msg.obj to a JSONObject.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == -10000)
			{
				JSONObject object;
				try
				{
					object = (JSONObject) msg.obj;
					String state = object.getString("state");
					// On state "1" the dialog is kept showing because the submit request starts
					// next. Any other state, or a JSON error, dismisses it.
					if (state.equals("1"))
					{
						JSONObject return_data = object.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						xutils(save_token);
					}
					else
					{
						dialog.dismiss();
						Futil.showErrorMessage(context, "\u52a0\u8f7d\u9519\u8bef");
					}
				}
				catch (JSONException e)
				{
					dialog.dismiss();
					e.printStackTrace();
				}
			}
			else if (msg.what == -97)
			{

				// Dismissed first, so success, a non-1 state and a parse error all leave no dialog
				// behind.
				dialog.dismiss();
				try
				{
					JSONObject object = (JSONObject) msg.obj;
					String state = object.getString("state");
					if (state.equals("1"))
					{
						ToastUtil.showLongToast("\u60a8\u7684\u4fe1\u606f\u4ee5\u88ab\u63a5\u6536\uff0c\u7a0d\u540e\u4f1a\u6709\u4eba\u5de5\u4e0e\u60a8\u8054\u7cfb");
						// Success closes the form. A non-1 state keeps it open so the user can try
						// again.
						finish();
					}
					else
					{
						Futil.showErrorMessage(context, "\u52a0\u8f7d\u9519\u8bef");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	};
}
