/*
 * Shows one notice in detail. The id from the starting intent is sent as a notice_info request,
 * and setThread writes the reply's title, time and content into three text views. Each successful
 * reply is cached under a key built from the id, and a failed request replays that cache. State 4
 * shows the server message and, two seconds later, opens registration, clears stored values and
 * exits the app.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class HuodongDetailActivity extends Activity implements View.OnClickListener{

	private LinearLayout back;
	private TextView title,time,content;
	private Context context;
	private Intent intent;
	/**
	 * Same endpoint as the notice list; the type parameter selects the detail call.
	 */
	private String url=Command.NOTICE;
	/**
	 * Notice id taken from the intent extra. It is also part of the cache key, so each notice
	 * keeps its own cached reply.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongdetail_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}
	
	private void init() {
		context =this;
		intent=getIntent();
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		back = (LinearLayout) findViewById(R.id.back);
		// Read in init, before xutls builds its request with it.
		id =intent.getStringExtra("id");
	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (R.id.back) {
		case R.id.back:
			finish();
			break;

		}
	}
	
	
	/*
	 * 加载数据
	 * */
	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "notice_info");
		// Unlike the list request, this one does not add the member id or session key.
		params.put("id", id);
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url,
				params, new GetJsonListener() {

					@Override
					public void onSuccessed(JSONObject result) {
						// Example: a reply for id 15 is cached under huodongdetail15.
						Futil.saveValue(context, "huodongdetail"+id, result.toString(), 2);
						setThread(result);
					}

					@Override
					public void onFailed(HttpException error, String msg) {
						// fall back to the cached response
						JSONObject result = null;
						try {
							// If there is no cached reply or its text does not parse, result stays
							// null and the views keep their layout text.
							result=new JSONObject(Futil.getValue(context, "huodongdetail"+id, 2).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(result!=null)
						setThread(result);
					}
				}).getHttpHandler();
	}
	
	/*
	 * 处理数据
	 * */
	public void setThread(JSONObject result){
		try {
			String state=result
					.getString("state");
			// A state other than 1 or 4 is ignored and leaves the views unchanged.
			if(state.equals("1")){
				JSONObject object=result.getJSONObject("return_data");
				// All three values are read before any view is set, so a missing key throws before
				// any partial update.
				String titleStr=object.getString("title");
				String timeStr=object.getString("time");
				String contentStr=object.getString("content");
				title.setText(titleStr);
				time.setText(timeStr);
				content.setText(contentStr);

		
			}else if(state.equals("4")){
				// session invalid: go back to registration after a short delay
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {
					public void run() {
						intent = new Intent(context,
								RegistActivity.class);
						HuodongDetailActivity.this.startActivity(intent);
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
