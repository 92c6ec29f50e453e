/*
 * Screen that looks up the member's remaining points when asked. Tapping the query button posts
 * type "integral", the shared fixed parameters, and the stored member ID and session key to
 * Command.INTEGRAL, then shows either the returned value or the server's message. The back control
 * closes the screen. init must run before setListener, because setListener uses the views that
 * init finds.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class JifenchaxunActivity extends Activity implements View.OnClickListener{
	private Context context;
	private Button chaxun;//查询
	private TextView jifen;
	private LinearLayout back;
	private String url=Command.INTEGRAL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenchaxun_activity);
		init();
		setListener();
	}
	private void init() {
		context=this;
		chaxun=(Button) findViewById(R.id.chaxun);
		jifen=(TextView) findViewById(R.id.jifen);
		back=(LinearLayout) findViewById(R.id.back);
	}
	private void setListener() {
		chaxun.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.chaxun://查询
			xults();
			break;
		default:
			break;
		}
	}
	/**
	 * The member ID and session key are put after AddStableParams, so if the shared set has either
	 * key, the stored value replaces it.
	 */
	public void xults(){
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "integral");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// A "state" of "1" means success and "return_data" holds the points; on any
					// other state, "return_data" holds the text passed to Futil.setMessage.
					if (result.getString("state").equals("1")) {
						String data=result.getString("return_data");
						jifen.setText("剩余积分:"+data);
					}else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					// If "state" or "return_data" is missing, the exception is only printed and
					// the points text stays as it was.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "网络异常");
			}
		}).getHttpHandler();
	}
}
