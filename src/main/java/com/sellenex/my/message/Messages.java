/*
 * Shows the message screen, where a back icon closes this activity and one row opens the system
 * notice screen. onCreate inflates the layout, looks up the back view and then wires both views to
 * one shared click handler.
 */
package com.sellenex.my.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.lly.SystemNoticeActivity;
import com.sellenex.meilin.R;

public class Messages extends Activity implements View.OnClickListener{
	private Activity context;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		context=this;
		initView();
		initListerner();
	}

	private void initView() {
		back=(ImageView) findViewById(R.id.back);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		findViewById(R.id.about_me_relativeLayout3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_me_relativeLayout3:
			Intent intent=new Intent();
			intent.setClass(context, SystemNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
