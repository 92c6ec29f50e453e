/*
 * Shows a form with a two-way check box choice, three selectable option panels and a date-time
 * row, all wired to one click handler. The two check boxes are kept mutually exclusive. Tapping a
 * panel highlights it and resets the other two. Tapping the date row opens a picker seeded with
 * the time the activity was created. No state is kept beyond what the views themselves show.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.datepicker.DateTimePickDialogUtil;
import com.sellenex.meilin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Cook extends Activity implements View.OnClickListener{

	/**
	 * Captured when the activity instance is created, not when the picker opens, so the default
	 * time does not move forward while the screen stays open.
	 */
	Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
	SimpleDateFormat  formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Formatted with the pattern above. It is the text date2 starts with and the value the picker
	 * is opened with.
	 */
	private String initEndDateTime = formatter.format(curDate); //初始化结束时间
	
	private ImageView back;
	private TextView date2;
	private RelativeLayout date1;
	private CheckBox check1,check2;
	private LinearLayout linear1,linear2,linear3;
	private TextView top1,top2,top3,bo1,bo2,bo3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meilin_cook);
		initView();
		initListerner();
	}

	private void initView() {
		back =(ImageView) findViewById(R.id.back);
		check1 =(CheckBox) findViewById(R.id.check1);
		check2 =(CheckBox) findViewById(R.id.check2);
		
		
		linear1 =(LinearLayout) findViewById(R.id.linear1);
		linear2 =(LinearLayout) findViewById(R.id.linear2);
		linear3 =(LinearLayout) findViewById(R.id.linear3);
		
		top1 =(TextView) findViewById(R.id.top1);
		top2 =(TextView) findViewById(R.id.top2);
		top3 =(TextView) findViewById(R.id.top3);
		
		bo1 =(TextView) findViewById(R.id.bo1);
		bo2 =(TextView) findViewById(R.id.bo2);
		bo3 =(TextView) findViewById(R.id.bo3);
		
		date1 =(RelativeLayout) findViewById(R.id.date1);
		date2 =(TextView) findViewById(R.id.date2);
		date2.setText(initEndDateTime);
		
	}

	private void initListerner() {
		back.setOnClickListener(this);
		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		date1.setOnClickListener(this);
	}

	/**
	 * Single handler for every view registered in initListerner; the view id selects the action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Cook.this.finish();
			break;
		case R.id.check1:
			// Tapping either box checks it and unchecks the other. Exactly one stays checked after
			// any tap, even a tap on the already-checked box, which the CheckBox would otherwise
			// toggle off.
			check1.setChecked(true);
			check2.setChecked(false);
			break;
		case R.id.check2:
			check2.setChecked(true);
			check1.setChecked(false);
			break;
		// The tapped panel gets the meilin fill with white text; the other two get meilin text on
		// the bordered drawable. The linear2 and linear3 branches follow the same pattern.
		case R.id.linear1:
			linear1.setBackgroundColor(getResources().getColor(R.color.meilin));//背景色
			top1.setTextColor(getResources().getColor(R.color.white));
			bo1.setTextColor(getResources().getColor(R.color.white));
			
			linear2.setBackgroundColor(getResources().getColor(R.color.white));
			// The drawable replaces the white color set on the line above, so the panel ends up
			// with the bordered background.
			linear2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top2.setTextColor(getResources().getColor(R.color.meilin));
			bo2.setTextColor(getResources().getColor(R.color.meilin));
			
			linear3.setBackgroundColor(getResources().getColor(R.color.white));
			linear3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top3.setTextColor(getResources().getColor(R.color.meilin));
			bo3.setTextColor(getResources().getColor(R.color.meilin));
			break;
		case R.id.linear2:
			linear2.setBackgroundColor(getResources().getColor(R.color.meilin));
			top2.setTextColor(getResources().getColor(R.color.white));
			bo2.setTextColor(getResources().getColor(R.color.white));
			
			linear3.setBackgroundColor(getResources().getColor(R.color.white));
			linear3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top3.setTextColor(getResources().getColor(R.color.meilin));
			bo3.setTextColor(getResources().getColor(R.color.meilin));
			
			linear1.setBackgroundColor(getResources().getColor(R.color.white));
			linear1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top1.setTextColor(getResources().getColor(R.color.meilin));
			bo1.setTextColor(getResources().getColor(R.color.meilin));
			
			break;
		case R.id.linear3:
			linear3.setBackgroundColor(getResources().getColor(R.color.meilin));
			top3.setTextColor(getResources().getColor(R.color.white));
			bo3.setTextColor(getResources().getColor(R.color.white));
			
			linear1.setBackgroundColor(getResources().getColor(R.color.white));
			linear1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top1.setTextColor(getResources().getColor(R.color.meilin));
			bo1.setTextColor(getResources().getColor(R.color.meilin));
			
			linear2.setBackgroundColor(getResources().getColor(R.color.white));
			linear2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_meilin));
			top2.setTextColor(getResources().getColor(R.color.meilin));
			bo2.setTextColor(getResources().getColor(R.color.meilin));
			
			break;
		case R.id.date1:
			// A new dialog helper is made on each tap and always seeded with initEndDateTime, not
			// the text currently in date2. date2 is the view passed to it.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(Cook.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(date2);
			break;

		default:
			break;
		}
		
	}

	
	
}
