/*
 * Form for a rental listing, built like FlatShareAdd but without the photo upload: onCreate binds
 * the controls and one onClick switch handles them. Tapping desc opens RentDesc for a result, and
 * onActivityResult shows the text returned under "aaa". The two choice rows swap icons so that one
 * is marked, and baocun opens the RentMain list.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class RealEstateRent extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView desc;
	private TextView baocun;
	private LinearLayout lear_geren,lear_zhongjie;
	private ImageView img_geren,img_zhongjie;
	private String shu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_rent);
		initView();
		initListerner();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the RentDesc launch below. If RentDesc exits through back, the
		// result stays RESULT_CANCELED and desc keeps its previous text.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			String str = bundle.getString("aaa");
			desc.setText(str);
		}
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		desc = (TextView) findViewById(R.id.desc);
		baocun = (TextView) findViewById(R.id.baocun);
		lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
		img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		desc.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.baocun:
			// Starts RentMain on top of this form without finishing it, and passes no entered data
			// along.
			startActivity(new Intent(this,RentMain.class));
			break;
		case R.id.desc:
			Intent intent = new Intent();
			intent.setClass(this, RentDesc.class);
			// RentDesc writes its result into getIntent().getExtras(), which is non-null only
			// because this empty Bundle is attached.
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.lear_geren:
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_zhongjie:
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		}
	}
}
