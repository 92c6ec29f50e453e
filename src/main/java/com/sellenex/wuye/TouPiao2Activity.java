/*
 * Shows a vote screen with two option rows and a next button, all routed through one click
 * handler. Tapping the first row shows a fixed success message and tapping the second shows a
 * fixed failure message. The next button opens TouPiaoPaimingActivity, and back closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;

public class TouPiao2Activity extends Activity implements View.OnClickListener {
	/**
	 * Set when the activity object is constructed; used only as the context for the messages and
	 * the intent.
	 */
	private Context context = TouPiao2Activity.this;
    private ImageView back;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.toupiao2_activity);
		
		init();
		setListener();

	}
	
	private void setListener() {
		back.setOnClickListener(this);
	}
	private void init() {
		findViewById(R.id.next_button).setOnClickListener(this);
		findViewById(R.id.toupiao_lin1).setOnClickListener(this);
		findViewById(R.id.toupiao_lin2).setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
    }
	/**
	 * Called when a view has been clicked.
	 *
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(View v) {
		// Targets are told apart by view id; an id not listed falls to default and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next_button:
			startActivity(new Intent(context, TouPiaoPaimingActivity.class));
			break;
		case R.id.toupiao_lin1:
			Futil.showMessage(context, "投票成功");
			break;
		case R.id.toupiao_lin2:
			Futil.showMessage(context, "投票失败");
			break;

		default:
			break;
		}
	}
	
}
