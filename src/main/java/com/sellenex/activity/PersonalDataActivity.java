/*
 * Loads the signed-in member's profile into the form when the screen opens, and posts the edited
 * fields back when the next button is pressed. Both requests go to the same url with the stored
 * member id, the session key and the stable params. Both read a string state from the reply. State
 * "1" fills the form, or saves the new names and closes the screen. State "4" shows the reply
 * text, then after 2000 ms opens RegistActivity, clears stored values and exits the app. Any other
 * state only shows the reply text, and a network failure shows a fixed notice.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//查看、修改个人资料页面
public class PersonalDataActivity extends Activity implements View.OnClickListener {
	private Context context;
	private Button next;
	private LinearLayout back;
	/**
	 * One endpoint serves both the read and the update; the "type" parameter, gain or alter, tells
	 * them apart.
	 */
	private String url = Command.MEMBER_INFO;
	/**
	 * Set only inside the delayed state "4" handlers, just before the activity is started.
	 */
	private Intent intent;
	private EditText yonghuming;
	private EditText xingming;
	private EditText shoujihao;
	private EditText shenfenzheng;
	private EditText youxiang;
	/**
	 * The three TextViews are filled from city, community and building in the load reply but are
	 * never sent in the update.
	 */
	private TextView chengshi;
	private TextView quyu;
	private TextView xiaoqu;
	/**
	 * init must run first, because setListener and the load request both use the views and context
	 * it assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}

	private void init() {
		context = this;
		next = (Button) findViewById(R.id.next);
		back = (LinearLayout) findViewById(R.id.back);
		yonghuming = (EditText) findViewById(R.id.yonghuming);
		xingming = (EditText) findViewById(R.id.xingming);
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		shenfenzheng = (EditText) findViewById(R.id.shenfenzheng);
		youxiang = (EditText) findViewById(R.id.youxiang);
		chengshi = (TextView) findViewById(R.id.chengshi);
		quyu= (TextView) findViewById(R.id.quyu);
		xiaoqu = (TextView) findViewById(R.id.xiaoqu);
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only the two views wired in setListener reach this switch.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			xutls2();
			break;
		default:
			break;
		}
	}


	// 查询个人基本资料
			private void xutls() {
				// Member id and session key are read from stored values with mode 2, the same mode
				// used when the update saves the names.
				HashMap hashMap = new HashMap<String, String>();
				hashMap.put("type", "gain");
				hashMap.put("member_id",
						Futil.getValue(context, Command.MEMBER_ID, 2).toString());
				hashMap.put(Command.SESSION_KEY,
						Futil.getValue(context, Command.SESSION_KEY, 2).toString());
				AddStableParams.addStableParams(hashMap);
				GetJSONObjectPostUtil getJSONObjectPostUtil = new GetJSONObjectPostUtil(
						url, hashMap, new GetJsonListener() {

							@Override
							public void onSuccessed(JSONObject result) {

								try {
									// A missing key makes getString throw; the catch below only
									// prints it, so the form keeps whatever it already held.
									String state = result.getString("state");
									if (state.equals("1")) {
										JSONObject object = result.getJSONObject("return_data");
										String member_name = object.getString("member_name");
										String phone = object.getString("phone");
										String id_card = object.getString("id_card");
										String mail = object.getString("mail");
										String trname = object.getString("trname");
										String city = object.getString("city");
										String community = object.getString("community");
										String building = object.getString("building");
										chengshi.setText(city);
										quyu.setText(community);
										xiaoqu.setText(building);
										yonghuming.setText(member_name);
										shoujihao.setText(phone);
										shenfenzheng.setText(id_card);
										youxiang.setText(mail);
										xingming.setText(trname);
									} else if (state.equals("4")) {
										Futil.setMessage(
												context,
												result.getString("return_data"));
										// The message is shown first; the switch to
										// RegistActivity, the clearing of stored values and the
										// exit run 2000 ms later.
										Handler handlerpost = new Handler();
										handlerpost.postDelayed(new Runnable() {
											@Override
											public void run() {
												intent = new Intent(
														PersonalDataActivity.this,
														RegistActivity.class);
												PersonalDataActivity.this
														.startActivity(intent);
												Futil.clearValues(context);
												Sysapplication
														.getInstance()
														.exit();
											}
										}, 2000);

									} else {
										Futil.setMessage(
												context,
												result.getString("return_data"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailed(HttpException error, String msg) {
								// No field is filled in; only the notice is shown.
								Futil.setMessage(context, "请检查网络");

							}
						});
				// The request is issued through getHttpHandler, and its returned value is not
				// kept.
				getJSONObjectPostUtil.getHttpHandler();
			}
			
			
			
			// 更新个人基本资料
			private void xutls2() {
				HashMap hashMap = new HashMap<String, String>();
				hashMap.put("type", "alter");
				hashMap.put("member_id",
						Futil.getValue(context, Command.MEMBER_ID, 2).toString());
				hashMap.put(Command.SESSION_KEY,
						Futil.getValue(context, Command.SESSION_KEY, 2).toString());
				AddStableParams.addStableParams(hashMap);
				// Field texts are read when next is pressed and sent as typed, empty strings
				// included; they are put after the stable params.
				hashMap.put("member_name", yonghuming.getText().toString());
				hashMap.put("phone", shoujihao.getText().toString());
				hashMap.put("id_card", shenfenzheng.getText().toString());
				hashMap.put("mail", youxiang.getText().toString());
				hashMap.put("trname", xingming.getText().toString());
				GetJSONObjectPostUtil getJSONObjectPostUtil = new GetJSONObjectPostUtil(
						url, hashMap, new GetJsonListener() {

							@Override
							public void onSuccessed(JSONObject result) {

								try {
									String state = result.getString("state");
									if (state.equals("1")) {
										  // The saved names come from the form rather than from
										  // the reply, so they match what was just sent.
										  Futil.saveValue(context, Command.NAME, xingming.getText().toString(), 2);
										  Futil.saveValue(context, Command.MEMBER_NAME, yonghuming.getText().toString(), 2);
										  // Called after both values are saved and before finish
										  // closes this screen.
										  HomeActivity.xiugaiyonghuming();
										  Futil.setMessage(context, "修改成功");
										  finish();
									} else if (state.equals("4")) {
										Futil.setMessage(
												context,
												result.getString("return_data"));
										Handler handlerpost = new Handler();
										handlerpost.postDelayed(new Runnable() {
											@Override
											public void run() {
												intent = new Intent(
														PersonalDataActivity.this,
														RegistActivity.class);
												PersonalDataActivity.this
														.startActivity(intent);
												Futil.clearValues(context);
												Sysapplication
														.getInstance()
														.exit();
											}
										}, 2000);

									} else {
										Futil.setMessage(
												context,
												result.getString("return_data"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailed(HttpException error, String msg) {
								// The request is not retried; the form keeps its edits so next can
								// be pressed again.
								Futil.setMessage(context, "请检查网络");

							}
						});
				getJSONObjectPostUtil.getHttpHandler();
			}

}
