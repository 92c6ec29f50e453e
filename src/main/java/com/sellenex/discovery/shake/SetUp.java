/*
 * Settings screen for the shake feature: onCreate inflates the layout, then init looks up the back
 * arrow and the history row before initListerner makes this activity the click handler for both,
 * an order needed because both fields are null until init runs.
 */
package com.sellenex.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

public class SetUp extends Activity implements View.OnClickListener {
	private RelativeLayout lishi;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_setup);
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		lishi.setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		lishi = (RelativeLayout) findViewById(R.id.lishi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lishi:
			// SetUp is not finished here, so it stays beneath ShakeHistory and reappears when that
			// screen closes.
			startActivity(new Intent(SetUp.this, ShakeHistory.class));
			break;

		default:
			break;
		}
	}

}
