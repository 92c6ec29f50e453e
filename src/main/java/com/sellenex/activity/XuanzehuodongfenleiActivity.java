/*
 * Lets the user pick one of three categories. Each button opens PublishedActivity with "type" set
 * to "1", "2" or "3" and passes on the incoming "daihao" extra unchanged. This screen finishes
 * after starting PublishedActivity, so going back from there skips it.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.testpic.PublishedActivity;
import com.sellenex.meilin.R;

public class XuanzehuodongfenleiActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout back;
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private Intent intent;
	private Context context;
	private String daihao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanzehuodongfenlei_activity);
		init();
		setListener();
	}

	private void init() {
		context = this;
		intent = getIntent();
		// Read once here and forwarded as is by every button. It is null if the caller set no such
		// extra.
		daihao = intent.getStringExtra("daihao");
		button1 = (ImageButton) findViewById(R.id.button1);
		button2 = (ImageButton) findViewById(R.id.button2);
		button3 = (ImageButton) findViewById(R.id.button3);
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void setListener() {
		back.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The button ids map in order to types: button1 to "1", button2 to "2", button3 to "3".
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button2:
			intent = new Intent(context, PublishedActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("daihao", daihao);
			startActivity(intent);
			finish();
			break;
		case R.id.button3:
			intent = new Intent(context, PublishedActivity.class);
			intent.putExtra("type", "3");
			intent.putExtra("daihao", daihao);
			startActivity(intent);
			finish();
			break;
		case R.id.button1:
			intent = new Intent(context, PublishedActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("daihao", daihao);
			startActivity(intent);
			finish();
			break;
		}
	}

}
