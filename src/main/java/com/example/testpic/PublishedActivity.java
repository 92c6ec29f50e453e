/*
 * Lets a logged-in user write a post with a title and body and send it as a POST to the forum
 * address. onCreate reads the board and the optional category from the intent and wires the back
 * and submit buttons. onClick checks the input before calling publish. publish builds the
 * parameter map, adds the shared parameters and the member's credentials, and sends it. If the
 * server returns state "1", the screen closes; any other state shows the server's return_data.
 */
package com.example.testpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnera.httptools.AddStableParams;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new community forum post. "daihao" is the forum board (bbs_type) it goes to; "type",
 * when the category chooser passes one ("1", "2", "3"), is the kind of activity posted.
 */
public class PublishedActivity extends Activity implements View.OnClickListener {
	private Context context;
	/**
	 * Set once from Command.BBS; every post from this screen goes to this address.
	 */
	private String url = Command.BBS;
	private LinearLayout back;
	private EditText title, content;
	private Button fabu;
	/**
	 * May be null; publish then sends bbs_type "0".
	 */
	private String daihao;
	/**
	 * May be null; publish then leaves activity_type out of the request.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.published_activity);
		Sysapplication.getInstance().addActivity(this);
		context = this;
		Intent intent = getIntent();
		daihao = intent.getStringExtra("daihao");
		type = intent.getStringExtra("type");
		back = (LinearLayout) findViewById(R.id.back);
		title = (EditText) findViewById(R.id.published_title);
		content = (EditText) findViewById(R.id.published_content);
		fabu = (Button) findViewById(R.id.published_submit);
		back.setOnClickListener(this);
		fabu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.published_submit:
			// The checks run in order: login, then title, then content. The first one that fails
			// shows its message and returns before anything is sent. Because of trim, a title made
			// only of spaces counts as empty.
			if (!Futil.isLogin(context)) {
				Futil.setMessage(context, "请先登录");
				return;
			}
			if (title.getText().toString().trim().length() == 0) {
				Futil.setMessage(context, "请输入标题");
				return;
			}
			if (content.getText().toString().trim().length() == 0) {
				Futil.setMessage(context, "请输入内容");
				return;
			}
			publish();
			break;
		}
	}

	private void publish() {
		// The button stays disabled while the request runs, so a second tap cannot send the same
		// post twice. Both callbacks enable it again.
		fabu.setEnabled(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "publish");
		// For example, a screen opened with no "daihao" extra posts with bbs_type "0".
		params.put("bbs_type", daihao == null ? "0" : daihao);
		if (type != null) {
			params.put("activity_type", type);
		}
		params.put("title", title.getText().toString().trim());
		params.put("content", content.getText().toString().trim());
		AddStableParams.addStableParams(params);
		// These two puts come after AddStableParams, so they replace any values it stored under
		// the same keys.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				fabu.setEnabled(true);
				try {
					// "state" is compared as a string. If the reply has no "state" or
					// "return_data" key, a JSONException is thrown and only printed, so the screen
					// stays open with no message.
					if (result.getString("state").equals("1")) {
						Futil.setMessage(context, "发布成功");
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
				fabu.setEnabled(true);
				// After a failure, the typed title and content stay in place so the user can try
				// again.
				Futil.setMessage(context, "网络错误");
			}
		});
	}
}
