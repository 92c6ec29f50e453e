/*
 * Shows a points detail screen with two actions. The back view closes it, and the lidui view opens
 * GiftExchange on top, leaving this screen on the back stack beneath it.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 积分详情
 */
public class JifenDetails extends Activity implements View.OnClickListener {

	private ImageView back;//返回
	private TextView lidui;//立兑
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_jifen_details);
		
		// init must come before Listerner, which registers click handling on the views that init
		// finds.
		init();
		Listerner();
	}

	/**
	 * 监听
	 */
	private void Listerner() {
		back.setOnClickListener(this);
		lidui.setOnClickListener(this);
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		back=(ImageView) findViewById(R.id.back);
		lidui=(TextView) findViewById(R.id.lidui);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.lidui:
			startActivity(new Intent(JifenDetails.this,GiftExchange.class));
			break;
		}
	}
}
