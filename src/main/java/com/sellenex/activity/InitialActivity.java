/*
 * Splash screen that waits one second, then opens the screen named by the push extra of its
 * starting intent. Without a matching extra it opens HomeActivity when logged in, or
 * RegistActivity otherwise. It seeds stored values first, finishes itself in onStop, and reports
 * start and stop to XGPushManager in onResume and onPause.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Futil;
import com.sellenex.wuye.MoneyQueryActivity;
import com.sellenex.wuye.RushiHistoryActivity;
import com.tencent.android.tpush.XGPushManager;

public class InitialActivity extends Activity {
	private Context context;
	private Handler handler = new Handler();
	/**
	 * Holds the starting intent until the delayed runnable reads its extras, then is reused for
	 * the outgoing intent.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_activity);
		Sysapplication.getInstance().addActivity(this);
		context = this;
		intent=getIntent();
		// Stores "1.00" under android only when no value exists yet, so an existing value is kept.
		if(Futil.getValue2(context, "android", 2)==null){
			Futil.saveValue2(context, "android", "1.00", 2);
		}
		if(Futil.getValue2(context, "car", 2)!=null){
			Futil.saveValue2(context, "car", "0", 2);
		}
		
		// route to the screen named by the push extra, otherwise home or registration
		handler.postDelayed(new Runnable() {
			public void run() {
				// The value is -1 when the extra is absent, which falls through to the login
				// check. Example: push 3 with id "8" opens DetailActivity with id "8".
				int push=intent.getIntExtra("push", -1);
				if(push==1){
					String id=intent.getStringExtra("id");
					intent = new Intent(context,
							GonggaoDetailActivity.class);
					intent.putExtra("id", id);
					InitialActivity.this.startActivity(intent);
				}else if(push==2){
					intent = new Intent(context,
							MoneyQueryActivity.class);
					InitialActivity.this.startActivity(intent);
				}
				else if(push==3){
					// Values 3 and 4 both open DetailActivity with the passed id.
					String id=intent.getStringExtra("id");
					intent = new Intent(context,
							DetailActivity.class);
					intent.putExtra("id", id);
					InitialActivity.this.startActivity(intent);
				}else if(push==4){
					String id=intent.getStringExtra("id");
					intent = new Intent(context,
							DetailActivity.class);
					intent.putExtra("id", id);
					InitialActivity.this.startActivity(intent);
				}else if(push==5){
					intent = new Intent(context,
							RushiHistoryActivity.class);
					InitialActivity.this.startActivity(intent);
				}else if (Futil.isLogin(context)) {
					intent = new Intent(context, HomeActivity.class);
					InitialActivity.this.startActivity(intent);
				} else {
					intent = new Intent(context, RegistActivity.class);
					InitialActivity.this.startActivity(intent);
				}
			}
		}, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop takes the splash off the back stack once another screen covers it,
		// so Back does not return to it.
		InitialActivity.this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume and pause is reported to the push manager as an activity start or stop.
		XGPushManager.onActivityStarted(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}
}
