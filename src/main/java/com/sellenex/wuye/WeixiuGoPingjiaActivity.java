/*
 * Lets a user rate and comment on a repair and submits it to Command.REPAIRS. onCreate runs init,
 * which reads the "id" extra and finds the views, then setListener, which sends the back row, the
 * confirm button and the three radio buttons to one onClick. A radio click stores 1, 2 or 3 in
 * change, and confirm calls xutls, which posts type "comment" with the repair id, the typed text
 * and change. A reply with state "1" shows return_data and closes the screen; any other state
 * shows return_data and leaves it open, and a network failure shows a toast.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修评价
 */
public class WeixiuGoPingjiaActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private EditText edittext;
	private Button queren;
	private RadioButton radiobutton1, radiobutton2, radiobutton3;
	private RadioGroup radiogroup;
	private Intent intent;
	private Context context;
	/**
	 * Rating sent as comment_type. Only onClick sets it, so it stays 0 if no radio button is
	 * tapped, and a later tap overwrites an earlier one.
	 */
	private int change;
	private String id;
	private String url = Command.REPAIRS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixiugopingjia_activity);
		init();
		setListener();
	}

	/**
	 * 初始化组件
	 */
	private void init() {
		context = this;
		intent = getIntent();
		// Sent unchanged as repairs_id in xutls. It is null if the starting intent has no "id"
		// extra.
		id = intent.getStringExtra("id");
		queren = (Button) findViewById(R.id.queren);
		edittext = (EditText) findViewById(R.id.edittext);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2);
		radiobutton3 = (RadioButton) findViewById(R.id.radiobutton3);
		back = (LinearLayout) findViewById(R.id.back);
	}

	/**
	 * 设置组件监听
	 */
	private void setListener() {
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
		radiobutton1.setOnClickListener(this);
		radiobutton2.setOnClickListener(this);
		radiobutton3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.radiobutton1:
			change = 1;
			break;
		case R.id.radiobutton2:
			change = 2;
			break;
		case R.id.radiobutton3:
			change = 3;
			break;
		case R.id.queren:
			xutls();
			break;

		default:
			break;
		}
	}

	public void xutls() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "comment");
		map.put("repairs_id", id);
		map.put("content", edittext.getText().toString());
		// For example, change 2 is sent as "2", and with no tap it is sent as "0".
		map.put("comment_type", change + "");
		AddStableParams.addStableParams(map);
		GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url, map,
				new GetJsonListener() {
					@Override
					public void onSuccessed(JSONObject result) {
						try {
							if (result.getString("state").equals("1")) {
								Futil.setMessage(context,
										result.getString("return_data"));
								finish();
							} else {
								Futil.setMessage(context,
										result.getString("return_data"));
							}
						} catch (JSONException e) {
							// A reply without state or return_data is only logged, so no message
							// is shown and the screen stays open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						Futil.setMessage(context, "暂无网络");
					}
				});
		httpUtil.getHttpHandler();
	}
}
