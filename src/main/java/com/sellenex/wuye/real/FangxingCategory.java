/*
 * Lists seven room-type entries that each open the ShortLease screen, plus a back button that
 * closes this one. init looks up the views from real_estate_fangxing_category. initListerner then
 * sets this activity as the click listener on those fields, so it has to run after init.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 房型分类
 *
 */
public class FangxingCategory  extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView gongyu1;
	private TextView gongyu2;
	private TextView gongyu3;
	private TextView gongyu4;
	private TextView gongyu5;
	private TextView gongyu6;
	private TextView gongyu7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_fangxing_category);
		init();
		// Must follow init, because the fields it uses stay null until init has looked them up.
		initListerner();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);

		gongyu1 = (TextView) findViewById(R.id.gongyu1);
		gongyu2 = (TextView) findViewById(R.id.gongyu2);
		gongyu3 = (TextView) findViewById(R.id.gongyu3);
		gongyu4 = (TextView) findViewById(R.id.gongyu4);
		gongyu5 = (TextView) findViewById(R.id.gongyu5);
		gongyu6 = (TextView) findViewById(R.id.gongyu6);
		gongyu7 = (TextView) findViewById(R.id.gongyu7);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		gongyu1.setOnClickListener(this);
		gongyu2.setOnClickListener(this);
		gongyu3.setOnClickListener(this);
		gongyu4.setOnClickListener(this);
		gongyu5.setOnClickListener(this);
		gongyu6.setOnClickListener(this);
		gongyu7.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; an id without a case does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// All seven entries start ShortLease with an Intent that carries no extras, so the opened
		// screen cannot tell which entry was tapped.
		case R.id.gongyu1:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu2:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu3:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu4:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu5:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu6:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu7:
			startActivity(new Intent(this, ShortLease.class));
			break;
		default:
			break;
		}
	}

}
