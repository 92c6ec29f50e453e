/*
 * Shows a fixed detail screen; its back icon closes it and its finish button opens
 * JiaofeiActivity.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class YujiaofeiDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private Context context;
	private TextView finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yujiaofeidetail_activity);
		init();
		setListener();
	}

	private void setListener() {
		finish.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		context = this;
		finish = (TextView) findViewById(R.id.finish);
		back = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish:
			// This screen is not finished here, so pressing back in JiaofeiActivity returns to it.
			Intent intent=new Intent(context, JiaofeiActivity.class);
			startActivity(intent);
			break;
		}
	}
}
