/*
 * Shows a static carpool screen; its back button and publish text both just close it.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;

public class PinCheGongyuActivity extends Activity implements
		View.OnClickListener{

	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinchegongyu_activity);
		init();

		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	/**
	 * Runs before setListener, which needs back already assigned.
	 */
	private void init() {
		back = findViewById(R.id.back);
		findViewById(R.id.fabu_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fabu_text:
			finish();
			break;
		default:
			break;
		}
	}
}
