/*
 * Text-entry screen for a description. The done button returns the EditText contents to the caller
 * under the "aaa" key with RESULT_OK, back leaves without setting a result, and the clear row
 * empties the field. Callers start it with startActivityForResult and attach an extras Bundle.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class RentDesc extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView wancheng;
	private LinearLayout qingkong;
	private EditText rt_shu;
	String shu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_rent_desc);
		initView();
		initListerner();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		wancheng = (TextView) findViewById(R.id.wancheng);
		rt_shu = (EditText) findViewById(R.id.rt_shu);
		qingkong = (LinearLayout) findViewById(R.id.qingkong);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		qingkong.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.back:
			 this.finish();
			 break;
		 case R.id.wancheng:
			 Intent intent = this.getIntent();
			 // The launching Intent's extras are reused rather than a new Bundle, so any keys the
			 // caller sent go back as well. getExtras() is null when the caller attached none,
			 // which the callers in this package avoid with an empty Bundle.
			 Bundle bundle = intent.getExtras();
			 bundle.putString("aaa",rt_shu.getText().toString());
			 intent.putExtras(bundle);
			 RentDesc.this.setResult(RESULT_OK, intent);
			 this.finish();
			 break;
		 case R.id.qingkong:
			 rt_shu.setText("");
			 break;
		 }
	}
}
