/*
 * Fetches the signed-in member's invite code from the server and shows its number and image.
 * onCreate binds the views in init(), then setListener() wires the back button and starts the
 * request. The POST carries type "invite", the parameters added by AddStableParams, and the member
 * id and session key read through Futil.getValue. When state is "1", return_data supplies code_no
 * for the text and code_url for the image; any other state shows return_data as a message.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoqingjiarenActivity extends Activity implements View.OnClickListener{
	private LinearLayout back;
	private Context context;
	/**
	 * The same endpoint that YaoqingmaActivity uses as url2 for its demand_code request.
	 */
	private String url=Command.CODE_LOGIN;
	private TextView textView;
	private LoadNetImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqingjiaren_activity);
		init();
		setListener();
	}

	private void init() {
		context=this;
		textView=(TextView)findViewById(R.id.text);
		img=(LoadNetImageView)findViewById(R.id.img);
		back=(LinearLayout)findViewById(R.id.back);
	}

	private void setListener() {
		back.setOnClickListener(this);
		// The request is started here, after init() has bound img and textView, because the
		// success callback writes to both.
		xutls();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
	    	params.put("type","invite");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					// "1" is the only success state. A missing "state" or "return_data" key throws
					// JSONException, which is only printed, so the screen stays blank.
					if(result.getString("state").equals("1")){
						JSONObject json=result.getJSONObject("return_data");
						String code_no=json.getString("code_no");
						String code_url=json.getString("code_url");
						img.setImageUrl(context, code_url);
						textView.setText("邀请码"+code_no);
					}else{
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(HttpException error, String msg) {
				// A failed request only shows a message and is not retried.
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}

}
