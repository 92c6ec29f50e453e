/*
 * Changes the signed-in member's password. The next button posts the old password and both new
 * entries, with the stored member id and session key, to Command.password. The reply's "state"
 * decides the outcome: "1" shows a success toast and closes the screen, "4" shows the server
 * message and after two seconds opens RegistActivity, clears stored values and exits, and any
 * other state shows the "return_data" text. A network failure only shows a toast asking the user
 * to check the network.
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

public class XiugaimimaNActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private EditText jiumima;
	private EditText password;
	private EditText password2;
	private String url = Command.password;
	private Intent intent;
	private Context context;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaimima_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void init() {
		context = this;
		next = (Button) findViewById(R.id.next);
		back = (LinearLayout) findViewById(R.id.back);
		jiumima = (EditText) findViewById(R.id.jiumima);
		password = (EditText) findViewById(R.id.password);
		password2 = (EditText) findViewById(R.id.password2);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			xutls();
			break;
		}
	}

	/**
	 * Nothing is checked before sending. A rejection can only come back as a non-1 state, whose
	 * "return_data" text is shown.
	 */
	private void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "alter");
		params.put("old_password", jiumima.getText().toString());
		params.put("new_password1", password.getText().toString());
		params.put("new_password2", password2.getText().toString());
		params.put(Command.MEMBER_ID, Futil.getValue(this, Command.MEMBER_ID, 2)
				.toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(this, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context, "修改成功");
						// Closing right after the toast returns the user to the previous screen
						// once the change is accepted.
						finish();
					} else if (state.equals("4")) {
						Futil.setMessage(context,
								result.getString("return_data"));
						Handler handlerpost = new Handler();
						// The 2-second delay leaves the server's message on screen before the app
						// moves on to registration.
						handlerpost.postDelayed(new Runnable() {

							@Override
							public void run() {
								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else {
						Futil.setMessage(context,
								result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// The request is not retried, so the user has to tap next again.
				Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
	}
}
