/*
 * Shows a form for sending a consultation or suggestion in a category chosen by the launching
 * intent's "id" extra, and posts it to the server. onCreate sets the layout, then init reads the
 * extra, picks the title and prefills phone and name from stored values, and setListener routes
 * the back, two choice rows, submit and history controls to onClick. The field xuanze holds the
 * selected choice and base_type the category, and xutls2 sends both. The server's state field
 * decides whether the screen closes, stays open, or moves on to registration.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 咨询建议
 */
public class ZixunjianyiActivity extends Activity implements View.OnClickListener {
	/**
	 * Category code from the "id" extra, or -1 when the extra is absent, which falls through to
	 * the generic title in init.
	 */
	private int base_type;// 类型
	private TextView lishijilu, jianyizixun;
	private Button next;
	private EditText tianxieshoujihao, tianxiexingming, yijian;
	private LinearLayout ll1, ll2, back;
	private ImageView jianyi, zixun;
	private Intent intent;
	private Context context;
	/**
	 * Sent as asking_type: 1 after tapping ll1, 2 after tapping ll2, and 1 if neither row is
	 * tapped.
	 */
	private int xuanze = 1;
	private String url = Command.ASKING;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixunjianyi_activity);
		init();
		setListener();
	}

	private void init() {
		context = this;
		intent = getIntent();
		base_type = intent.getIntExtra("id", -1);

		jianyizixun = (TextView) findViewById(R.id.jianyizuxun);

		// Codes 12 to 15 each get their own title; any other value, such as the default -1, shows
		// the generic one.
		if (base_type == 12) {
			jianyizixun.setText("设备咨询建议");
		} else if (base_type == 13) {
			jianyizixun.setText("治安咨询建议");
		} else if (base_type == 14) {
			jianyizixun.setText("卫生咨询建议");
		} else if (base_type == 15) {
			jianyizixun.setText("绿化咨询建议");
		} else {
			jianyizixun.setText("其他咨询建议");
		}

		lishijilu = (TextView) findViewById(R.id.lishijilu);

		yijian = (EditText) findViewById(R.id.yijian);

		tianxieshoujihao = (EditText) findViewById(R.id.tianxieshoujihao);

		tianxiexingming = (EditText) findViewById(R.id.tianxiexingming);

		// Prefill only when a stored value exists; otherwise the field keeps what the layout gives
		// it.
		if (Futil.getValue(context, Command.PHONE, 2) != null) {
			tianxieshoujihao.setText(Futil.getValue(context, Command.PHONE, 2)
					.toString());
		}

		if (Futil.getValue(context, Command.NAME, 2) != null) {
			tianxiexingming.setText(Futil.getValue(context, Command.NAME, 2)
					.toString());
		}

		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		jianyi = (ImageView) findViewById(R.id.jianyi);
		zixun = (ImageView) findViewById(R.id.zixun);
		next = (Button) findViewById(R.id.next);
		back = (LinearLayout) findViewById(R.id.back);

	}

	private void setListener() {
		lishijilu.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll1:
			xuanze = 1;
			// Swaps the two indicator images so that only one row shows mxuanzhong at a time.
			zixun.setImageResource(R.drawable.mxuanzhong);
			jianyi.setImageResource(R.drawable.xuanzhong);
			break;
		case R.id.ll2:
			xuanze = 2;
			jianyi.setImageResource(R.drawable.mxuanzhong);
			zixun.setImageResource(R.drawable.xuanzhong);
			break;
		case R.id.next:
			xutls2();
			break;
		case R.id.lishijilu:
			// Reuses the intent field and passes base_type on, so the history list matches this
			// category.
			intent = new Intent(context, LishiListActivity.class);
			intent.putExtra("id", base_type);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 提交咨询建议
	 */
	private void xutls2() {
		// Form values are sent as typed, with no check for empty text.
		HashMap<String, String> paramsmap = new HashMap<String, String>();// 请求的参数集合
		paramsmap.put("type", "asking");
		paramsmap.put("asking_type", xuanze + "");
		paramsmap.put("base_type", base_type + "");
		paramsmap.put("phone", tianxieshoujihao.getText().toString());
		paramsmap.put("name", tianxiexingming.getText().toString());
		paramsmap.put("content", yijian.getText().toString());
		// Unlike phone and name, these two are read without a null check, so stored values for
		// both are expected before submitting.
		paramsmap.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		paramsmap.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(paramsmap);
		new GetJSONObjectPostUtil(url, paramsmap, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject json) {
				try {
					String state = json.getString("state");
					// State 1 closes the form and shows the server's return_data text.
					if (state.equals("1")) {
						finish();
						Futil.setMessage(context,
								json.getString("return_data"));

					} else if (state.equals("4")) {
						Futil.setMessage(context,
								json.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000L);
					} else {
						Futil.setMessage(context,
								json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(HttpException e, String strMsg) {
				// Network failures show a fixed prompt, and the form stays open.
				Futil.setMessage(context, "请检查网络");

			}
		}).getHttpHandler();
	}

}
