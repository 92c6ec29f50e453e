/*
 * Resets a password in two steps on one screen. Tapping the code control disables it and calls
 * xutls, which requests a verification code for the typed number. On state "1", a background
 * thread counts s_miao down and posts each second to handler, which writes the countdown into the
 * control and re-enables it at the end. Tapping next calls xutls2, which sends the number, both
 * new passwords and the code. It closes the screen only on state "1". onDestroy stops the thread
 * and drops queued ticks.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaohuimimaActivity extends Activity implements View.OnClickListener {
	private EditText edit_phone, edit_yanzhengma, edit_mima, edit_xinmima;
	private TextView next_yanzhengma, next;
	private Context context;
	private LinearLayout back;
	private String url = Command.GAIN_CODE;
	private String url2 = Command.password;
	/**
	 * Shared by the countdown thread, which decrements it, and the success callback, which resets
	 * it to 60 before each new countdown.
	 */
	private int s_miao = 60;// 倒计时秒数
	/**
	 * Kept in a field so onDestroy can interrupt a countdown that is still running.
	 */
	private Thread countdownThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaohuimima_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		if (countdownThread != null) {
			// An interrupt wakes the thread from its sleep, and its catch block returns, ending
			// the countdown.
			countdownThread.interrupt();
		}
		// Drops ticks already queued, so handleMessage does not touch the control after the screen
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		context = this;
		back = (LinearLayout) findViewById(R.id.back);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_yanzhengma = (EditText) findViewById(R.id.edit_yanzhengma);
		edit_mima = (EditText) findViewById(R.id.edit_mima);
		edit_xinmima = (EditText) findViewById(R.id.edit_xinmima);
		next = (TextView) findViewById(R.id.next);
		next_yanzhengma = (TextView) findViewById(R.id.next_yanzhengma);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		next_yanzhengma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			xutls2();
			break;
		case R.id.next_yanzhengma:
			// Disabled before the request so further taps are ignored. It becomes clickable again
			// on a non-"1" state, on a network failure, or when the countdown reaches 1.
			next_yanzhengma.setClickable(false);
			xutls();
			break;
		}
	}

	private void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "reset");
		// This request names the number "account", while xutls2 sends the same field as "phone".
		params.put("account", edit_phone.getText().toString());
		// The stored member id and session key go along as strings. Both are read with the same
		// mode argument, 2, used in xutls2.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						String return_data = result.getString("return_data");
						Futil.setMessage(context, return_data);
						// Resetting here means a second successful request starts again from 60.
						s_miao = 60;
						countdownThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Sends 60, 59, … 1 as msg.what, one per second. After sending 1,
								// the value drops to 0 and the loop ends after its final sleep, so
								// 60 messages go out over about 59 seconds.
								while (s_miao >= 1) {
									handler.sendEmptyMessage(s_miao);
									s_miao--;
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
										return;
									}
								}
							}
						});
						countdownThread.start();
					} else {
						// The request was refused, so the control is freed at once instead of
						// waiting for a countdown that never started.
						next_yanzhengma.setClickable(true);
						String return_data = result.getString("return_data");
						Futil.setMessage(context, return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				next_yanzhengma.setClickable(true);
				Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
	}
	/**
	 * Built during construction, so it handles messages on the main thread. Each what value
	 * becomes the control's label. When what is 1, that label is at once replaced by the original
	 * prompt and the control is made clickable again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			next_yanzhengma.setText(msg.what + "秒后发送");
			if (msg.what == 1) {
				next_yanzhengma.setClickable(true);
				next_yanzhengma.setText("获取验证码");
			}
		}
	};

	/**
	 * Submits the phone, both new-password fields and the code exactly as typed. No field is
	 * checked on the device before sending.
	 */
	private void xutls2() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "reset");
		params.put("phone", edit_phone.getText().toString());
		params.put("new_password1", edit_mima.getText().toString());
		params.put("new_password2", edit_xinmima.getText().toString());
		params.put("code", edit_yanzhengma.getText().toString());
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url2, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					// Only state "1" closes the screen. Every other state keeps it open and shows
					// the server's return_data.
					if (state.equals("1")) {
						Futil.setMessage(context, result.getString("return_data"));
						finish();
					} else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// A network failure leaves the screen and its fields as they were, so the user can
				// tap next again.
				Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
	}
}
