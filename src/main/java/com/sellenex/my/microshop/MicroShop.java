/*
 * Shows the micro shop screen, where the back icon finishes this activity and the xia label opens
 * the OpenShop form. Views are looked up in onCreate before the shared click handler is attached.
 */
package com.sellenex.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class MicroShop extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView xia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_micro_shop);
		initView();
		initListerner();
	}

	private void initView() {
		back=(ImageView) findViewById(R.id.back);
		xia=(TextView) findViewById(R.id.xia);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xia:
			startActivity(new Intent(this,OpenShop.class));
			break;
		default:
			break;
		}
		
	}
}
