/*
 * Shows a product description that the launching screen passes in the "text" extra, and closes
 * when the back area is tapped.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

//商品介绍界面
public class ShangpinjieshaoActivity extends Activity implements View.OnClickListener {

	private TextView text_shangpinjieshao;
	private LinearLayout back;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpinjieshao_activity);
		// init must run before setListener, because setListener uses the back view that init looks
		// up.
		init();
		setListener();
	}

	private void init() {
		//获取传递的intent
		intent = getIntent();

		//findviewbyid注册各控件
		text_shangpinjieshao = (TextView) findViewById(R.id.text_shangpinjieshao);
		back = (LinearLayout) findViewById(R.id.back);
		// If the launcher sent no "text" extra, getStringExtra returns null and that null is
		// passed to setText.
		text_shangpinjieshao.setText(intent.getStringExtra("text"));

	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一个界面
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
