/*
 * Shows an apartment detail screen without a carousel. onCreate loads real_estate_other_details,
 * binds six views and sends their clicks to onClick. onClick closes the screen, opens the dialer
 * or a prefilled text message for the number shown in phnum, or toggles the heart icon.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 公寓其他详情页
 *
 */
public class DetailsOther extends   Activity implements View.OnClickListener{
	/**
	 * Heart icon state; while false, the next tap shows dj1x_135.
	 */
	boolean isChanged=false;
	private ImageView back;
	private ImageView xin;
	private TextView jubao;
	private TextView phone;
	private TextView phnum;
	private TextView sms;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_other_details);

		initView();
		initListerner();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		xin = (ImageView) findViewById(R.id.xin);
		jubao = (TextView) findViewById(R.id.jubao);
		phone = (TextView) findViewById(R.id.phone);
		phnum = (TextView) findViewById(R.id.phnum);
		sms = (TextView) findViewById(R.id.sms);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		xin.setOnClickListener(this);
		jubao.setOnClickListener(this);
		phone.setOnClickListener(this);
		phnum.setOnClickListener(this);
		sms.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills in the number, and the user still has to place the call.
			Uri data = Uri.parse("tel:" +phnum.getText().toString());//tel:表明是拨打电话组件，后面是拨打的电话号码内容
			intent.setData(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.sms:
			Uri uri = Uri.parse("smsto:"+phnum.getText().toString());
			// ACTION_SENDTO with an smsto: URI targets a messaging app addressed to the same
			// number, and sms_body prefills the question.
			Intent intentsms = new Intent(Intent.ACTION_SENDTO, uri);
			intentsms.putExtra("sms_body", "您好！请问还有房吗？");
			startActivity(intentsms);
			break;
		case R.id.xin:
			if(v==xin){
				if(isChanged){
					xin.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
				}else{
					xin.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
				// The flag flips after the image is set, so taps alternate between the two
				// drawables.
				isChanged=!isChanged;
			}
			break;
		default:
			// jubao and phnum have listeners but no case, so their taps end here.
			break;
		}
	}

}
