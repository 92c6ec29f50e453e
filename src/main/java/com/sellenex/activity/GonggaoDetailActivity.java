/*
 * Shows one notice, plus a join button when the notice type is "近期活动". xutls posts a "notice_info"
 * request for the "id" intent extra and caches the reply under "gonggaodetail"+id. If the request
 * fails, it parses the cached copy instead. setThread fills the views and copies the "ids" intent
 * extra into the ids field. The join button sends ids in a "join" request; its reply also goes
 * through setThread and then shows a success or failure toast.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 通知公告详情
 */
public class GonggaoDetailActivity extends Activity implements View.OnClickListener{

	private LinearLayout back;
	private TextView title,time,content,woyaobaoming,type,idss;
	private LoadNetImageView img;
	private Intent intent;
	private Context context;

	private String id;
	/**
	 * Set only by setThread on a state "1" reply, from the "ids" intent extra, and null until
	 * then.
	 */
	private String ids;
	private String idStr;

	
	//http
	private  String url = Command.NOTICE;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggaodetail_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		xutls();
	}



	
	
	private void init() {
		context =this;
		
		intent = getIntent();
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		
		back = (LinearLayout) findViewById(R.id.back);

		img = (LoadNetImageView) findViewById(R.id.img);
		woyaobaoming = (TextView) findViewById(R.id.woyaobaoming);
		type = (TextView) findViewById(R.id.type);
		idss = (TextView) findViewById(R.id.id);
		//----------------------从这getId
		id = intent.getStringExtra("id");

		woyaobaoming.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// type "join" selects the sign-up call. The id sent is ids, not the id used to
				// load the notice.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", "join");
				params.put("id", ids);
				AddStableParams.addStableParams(params);
				GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
					
					@Override
					public void onSuccessed(JSONObject result) {
						// The join reply is cached under the bare ids value, a different key from
						// the detail cache, and onFailed below reads it back.
						Futil.saveValue(context, ids, result.toString(), 2);
						// The join reply also goes through setThread, so a state "4" reply here
						// leads to the same return to registration.
						setThread(result);
						try {
							String state = result.getString("state");
							// Only "0" and "1" produce a toast; any other state shows nothing
							// here.
							if(state.equals("0")){
								Toast.makeText(context, "报名失败", 3).show();
							}else
								if(state.equals("1")){
									Toast.makeText(context, "报名成功", 3).show();
								}
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailed(HttpException error, String msg) {
						JSONObject result = null;
						try {
							result = new JSONObject(Futil.getValue(context, ids, 2).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (result!=null) {	
							setThread(result);	
						}
					}
				});httpUtil.getHttpHandler();

			}
		});
		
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
	
	
	/**
	 * 
	 * @description 获取通知公告详情
	 */
	public void xutls() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "notice_info");
		params.put("id", id);
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				// Replies are cached per notice id, so the fallback in onFailed shows that
				// notice's last copy.
				Futil.saveValue(context, "gonggaodetail"+id, result.toString(), 2);
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "gonggaodetail"+id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result!=null) {	
					setThread(result);	
				}
			}
		});httpUtil.getHttpHandler();
		
	}
	
	
	
	
	
	
	
	
	/**
	 * Branches on "state". On "1" it fills the views from the return_data object. On "4" it shows
	 * return_data, then after 2000 ms opens RegistActivity, clears stored values and exits the
	 * app. Any other state changes nothing on screen. A parse error is printed and ends the update
	 * at the point of failure.
	 */
	public void setThread(JSONObject result) {
		try {
			String state = result.getString("state");
			if (state.equals("1")) {

				JSONObject object = result.getJSONObject("return_data");

				String titleStr = object.getString("title");
				String timeStr = object.getString("time");
				String contentStr = object.getString("content");
				String imgStr = object.getString("img");
				String typeStr = object.getString("type");
				String isJoin = object.getString("is_join");

				// Only this exact type text shows the join button. INVISIBLE hides the button but
				// keeps its space in the layout.
				if (typeStr.equals("近期活动")) {
					woyaobaoming.setVisibility(View.VISIBLE);
				} else {
					woyaobaoming.setVisibility(View.INVISIBLE);
				}
				
				// ids is read from the launching intent, not from the reply, so it has the same
				// value for every reply parsed here.
				ids = getIntent().getExtras().getString("ids");
				Log.d("TAG", "id-------------"+ids);
				title.setText(titleStr);
				time.setText(timeStr);
				content.setText(contentStr);
				img.setImageUrl(context, imgStr);
				type.setText(typeStr);
				idss.setText(ids);
			} else if(state.equals("4")){
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {
					@Override
					public void run() {
						intent = new Intent(context, RegistActivity.class);
						startActivity(intent);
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
