/*
 * Registers an account with an invitation code that arrives in the launching intent under "code".
 * The user enters a phone number, a password twice and an SMS code. "Get code" posts the phone
 * number to GAIN_CO and shows whatever text the server returns. "Next" posts the whole form and
 * the push token to CODE_LOGIN. On state "1" it saves the member fields through Futil, opens
 * HomeActivity and finishes both itself and RegistActivity; on any other state the server's
 * message is shown.
 */
package com.sellenex.registeractivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.tencent.android.tpush.XGPushConfig;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * 功能简述: 邀请码注册 <br>
 * 提交成功后保存用户信息并跳转首页
 */
public class YaoqingmazhuceActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout back;// 返回
	private Context context;
	private EditText shoujihao;//手机号
	private EditText password;// 输入密码
	private EditText password2;// 输入密码
	private Button next;// 下一步
	private TextView huoqu;
	private EditText yanzhengma;
	/**
	 * Both endpoints come from Command constants; xutls posts to url and xutls_code posts to
	 * url_code.
	 */
	private String url = Command.CODE_LOGIN;//绑定手机号
	private String url_code = Command.GAIN_CO;//获取验证码
	private Intent intent;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqingmazhuce_activity);
		init();
		setListener();
	}

	private void init() {
		context = this;
		intent = getIntent();
		// This is null if the launching intent has no "code" extra, and that null is then put into
		// the request map as is.
		code = intent.getStringExtra("code");
		back = (LinearLayout) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		password = (EditText) findViewById(R.id.password);
		password2 = (EditText) findViewById(R.id.password2);
		huoqu = (TextView) findViewById(R.id.huoqu);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		huoqu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.next://注册
			xutls();
			break;
		case R.id.huoqu://获取验证码
			xutls_code();
			break;
		}

	}
	/**
	 * 邀请码注册
	 */
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The shared parameters go in first, so any key put below with the same name replaces the
		// shared value.
		AddStableParams.addStableParams(params);
		params.put("type", "bindInfo");
		params.put("userName", shoujihao.getText().toString()); //手机号
		params.put("passWord", password.getText().toString());//密码
		params.put("passWord1", password2.getText().toString());
		params.put("code",code);
		params.put("dxcode",yanzhengma.getText().toString());
		// The device's push token travels with the form.
		params.put("token",XGPushConfig.getToken(context));
		// The listener gets the parsed JSON on success or an HttpException on failure. A failure
		// only shows a network error and leaves the form as filled.
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				setThread(result);
			}

			@Override
			public void onFailed(HttpException e, String paramString) {
				Futil.setMessage(context, "网络异常");

			}

		}).getHttpHandler();
	}

	public void setThread(JSONObject result) {
		try {
			// A null result is ignored without any message.
			if (result != null) {
					if (result.getString("state").equals("1")) {
						JSONObject object = result.getJSONObject("return_data");
						// The success message is shown after the fields are read. A missing field
						// then throws, so nothing is saved and the page stays open.
						String member_name = object.getString("member_name");
						// All five fields must be present; the first missing one throws and jumps
						// to the catch.
						String member_id = object.getString("member_id");
						String session_key = object.getString("session_key");
						String room = object.getString("room");
						String phone = object.getString("phone");
						Futil.setMessage(context, "注册成功");
						// 存值
						Futil.saveValue(context, Command.PHONE, phone , 2);
						Futil.saveValue(context, Command.MEMBER_NAME, member_name , 2);
						Futil.saveValue(context, Command.MEMBER_ID, member_id , 2);
						Futil.saveValue(context, Command.SESSION_KEY, session_key, 2);
						Futil.saveValue(context, Command.ROOM, room , 2);
						// The home screen opens only after all values are saved, so it can read
						// them.
						intent = new Intent(context, HomeActivity.class);
						startActivity(intent);
						//销毁注册页
						RegistActivity act=(RegistActivity) RegistActivity.getActivity();
						if (act != null && !act.isFinishing())
						{
						    act.finish();
						}
						finish();
					} else {
						// On failure return_data is read as a text message; if it is missing or
						// not usable as text, the JSONException is caught and nothing is shown.
						Futil.setMessage(context, result.getString("return_data"));
					}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取验证码
	 */
	public void xutls_code() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		params.put("type", "login");
		// Only the phone number is sent, and it is sent unchecked, even if empty; the server
		// decides whether it is valid.
		params.put("account", shoujihao.getText().toString());
		new GetJSONObjectPostUtil(url_code, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// Both branches show return_data, so the user sees the server's text whether
					// or not the request succeeded.
					if (result.getString("state").equals("1")) {
						Futil.setMessage(context, result.getString("return_data"));
					} else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException e, String paramString) {
				Futil.setMessage(context, "网络异常");
			}

		}).getHttpHandler();
	}

}
