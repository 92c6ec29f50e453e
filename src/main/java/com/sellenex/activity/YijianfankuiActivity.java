/*
 * Collects free-text feedback, checks its length, and posts it to Command.FEEDBACK. The back
 * control only closes the screen. The submit control validates the text and then calls xutls,
 * whose listener acts on the reply's state field. State "1" shows return_data and closes the
 * screen; state "4" shows it and, two seconds later, opens RegistActivity, clears stored values
 * and calls Sysapplication exit; any other state only shows return_data.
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

public class YijianfankuiActivity extends Activity implements View.OnClickListener {
	private EditText yijianfankui;
	private Button next;
	private LinearLayout back;
	private Context context;
	/**
	 * Read when the activity object is constructed, so each instance posts to whatever
	 * Command.FEEDBACK held at that moment.
	 */
	private String url = Command.FEEDBACK;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui_legacy_activity);
		init();
		setListener();
	}

	private void init() {
		// Kept so the anonymous listeners and the delayed Runnable can pass this activity to Futil
		// and to the Intent constructor.
		context=this;
		next = (Button) findViewById(R.id.my_next);
		yijianfankui = (EditText) findViewById(R.id.yijian);
		back = (LinearLayout) findViewById(R.id.back);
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
		case R.id.my_next:
			// Only text longer than five characters is sent, with spaces counted: "abcde" (length
			// 5) gets the warning, while "abcdef" (length 6) goes on to xutls.
			if(yijianfankui.getText().toString().length()<=5){
				Futil.setMessage(context, "反馈内容至少5个字以上");
			}else{
			xutls();
			}
			break;
		}
	}

	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "feedback");
		params.put("content", yijianfankui.getText().toString());
		// The shared fields are added after type and content. getHttpHandler() is then called on
		// the new request object, and its return value is not kept.
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context, result.getString("return_data"));
						finish();
					}else if(state.equals("4")){
						Futil.setMessage(context, result.getString("return_data"));
						// The Handler is created inside the success callback and runs the Runnable
						// after 2000 ms, so the server message stays on screen for that time
						// before the app leaves.
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent=new Intent(context, RegistActivity.class);
								startActivity(intent);
								// RegistActivity is started before stored values are cleared and
								// Sysapplication exit is called, so the new screen is already
								// requested when exit runs.
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					}
						else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// Every HTTP failure shows the same fixed text; error and msg are ignored.
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}
}
