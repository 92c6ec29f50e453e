/*
 * Lets the user pick an opening and a closing time. Tapping either row builds a fresh dialog
 * holding a 24-hour TimePicker, and each change in that picker is written, zero-padded, into the
 * matching row's label. Both rows share the dialog, picker, hour and minutes fields, so the dialog
 * opened last owns them.
 */
package com.sellenex.my.microshop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellenex.meilin.R;

import java.util.Calendar;

public class BusinessHours extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView shijian1,shijian2;
	private RelativeLayout yingye,jieshu;
	private Dialog selectDialog;
	private TimePicker timePicker;
	/**
	 * Overwritten by every picker change, so they hold the last time chosen in whichever dialog
	 * was opened most recently.
	 */
	private int hour,minutes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_micro_business_hours);
		initView();
		initlisterner();
	}

	private void initView() {
		back=(ImageView) findViewById(R.id.back);
		yingye=(RelativeLayout) findViewById(R.id.yingye);
		shijian1=(TextView) findViewById(R.id.shijian1);
		jieshu=(RelativeLayout) findViewById(R.id.jieshu);
		shijian2=(TextView) findViewById(R.id.shijian2);
	}
	
	private void initlisterner() {
		back.setOnClickListener(this);
		yingye.setOnClickListener(this);
		jieshu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Closing-time row: shijian2 is set only from the change listener, so it keeps its layout
		// text until the user turns the picker.
		case R.id.jieshu: {
			selectDialog = new Dialog(this, R.style.pn_dialog);
			selectDialog.setCancelable(true);
			selectDialog.setContentView(R.layout.my_micro_business_hours_pop);
			timePicker=(TimePicker) selectDialog.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(true);
			Calendar now = Calendar.getInstance();
			 hour = now.get(Calendar.HOUR);  
		     minutes = now.get(Calendar.MINUTE);
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					hour = hourOfDay;
					minutes = minute;
					// Pads each part below 10 with a leading zero: 9:30 gives "09" and "30", 14:05
					// takes the next branch to "14" and "05", and the third branch is reached only
					// when both parts are below 10, so 9:05 gives "09" and "05".
					if(hour<10&&minutes>=10){
						shijian2.setText("0"+hour+"："+minutes);
					}else if(minute<10&&hour>=10){
						shijian2.setText(hour+"："+"0"+minutes);
					}else if(hour<10|minutes<10){
						shijian2.setText("0"+hour+"："+"0"+minutes);
					}else{
						shijian2.setText(hour+"："+minutes);
					}
				}
			});
			selectDialog.show();
			break;
		}
		// Opening-time row: same steps as the closing-time case, but the result is written into
		// shijian1.
		case R.id.yingye: {
			selectDialog = new Dialog(this, R.style.pn_dialog);
			selectDialog.setCancelable(true);
			selectDialog.setContentView(R.layout.my_micro_business_hours_pop);
			timePicker=(TimePicker) selectDialog.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(true);
			Calendar now = Calendar.getInstance();
			 hour = now.get(Calendar.HOUR);  
		     minutes = now.get(Calendar.MINUTE);
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					hour = hourOfDay;
					minutes = minute;
					if(hour<10&&minutes>=10){
						shijian1.setText("0"+hour+"："+minutes);
					}else if(minute<10&&hour>=10){
						shijian1.setText(hour+"："+"0"+minutes);
					}else if(hour<10|minutes<10){
						shijian1.setText("0"+hour+"："+"0"+minutes);
					}else{
						shijian1.setText(hour+"："+minutes);
					}
				}
			});
			selectDialog.show();
			break;
		}

		default:
			break;
		}
		
	}
}
