/*
 * Shows one line of text taken from the launching intent's "id" string extra, or a fixed
 * placeholder when that extra is empty; the back view closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class FankuiActivity extends Activity implements View.OnClickListener{
	
	private Intent intent;
	private TextView yijian;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fankui_activity);
		
		init();
		setListener();
	}

	private void init() {
		
		yijian = (TextView) findViewById(R.id.yijian);
		back = (LinearLayout) findViewById(R.id.back);
		
		intent = getIntent();
		// The launcher must pass "id" as a String; an empty string selects the placeholder text
		// below.
		String id = intent.getStringExtra("id");
		if(id.equals("")){
			
			yijian.setText("暂无解答");
			
		}else{
			
			yijian.setText(id);
		}
		
	}

	private void setListener() {

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			
			finish();
			
			break;

		default:
			break;
		}
	}

}
