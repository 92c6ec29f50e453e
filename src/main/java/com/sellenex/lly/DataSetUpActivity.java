/*
 * Activity screen with a back control and two rows that each open another activity. One click
 * listener serves all three views and dispatches on the clicked view's id.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

public class DataSetUpActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rl_set_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_data_setup_activity);
		
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		rl_set_tag = (RelativeLayout) findViewById(R.id.rl_set_tag);
		rl_set_tag.setOnClickListener(this);
		findViewById(R.id.rl_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_set_tag:// 设置标签
			startActivity(new Intent(this, LlySetTagActivity.class));
			break;
		// This case has no break and falls into default, which only breaks, so the result is the
		// same as if it had one.
		case R.id.rl_report:// 举报

			startActivity(new Intent(this, LlyReportActivity.class));
		default:
			break;
		}
	}

}
