/*
 * Shows a menu screen whose six clickable views each either open another screen or close this one.
 * onCreate inflates the layout before init looks up the views, and setListener then registers this
 * activity as the click handler for all of them. onClick picks the action by view id. com_text1
 * and the three image buttons all open XianzhiwupinActivity and differ only in the integer "id"
 * extra they pass (4, 1, 2 and 3).
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 物业信息
 * 
 *
 */
public class CommunityActivity extends Activity implements View.OnClickListener{

	private Context context;
	/**
	 * Shared by every click case; each case builds a new Intent into it before starting the next
	 * screen.
	 */
	private Intent intent;
	//我报名的
	private TextView wobaomingde;
	private LinearLayout back;
	private ImageButton button1;
	private TextView com_text1;
	private ImageButton button2;
	private ImageButton button3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activity);
		
		// init must run before setListener, because setListener calls methods on the fields that
		// init assigns and would hit null otherwise.
		init();
		setListener();
	}

	private void init() {
		
		context = this;
		
		wobaomingde = (TextView) findViewById(R.id.wobaomingde);
		button1 = (ImageButton) findViewById(R.id.button1);
		button2 = (ImageButton) findViewById(R.id.button2);
		button3 = (ImageButton) findViewById(R.id.button3);
		com_text1 = (TextView) findViewById(R.id.com_text1);
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void setListener() {

		wobaomingde.setOnClickListener(this);
		back.setOnClickListener(this);
		com_text1.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.wobaomingde://我报名的
			
			intent = new Intent(context, WobaomingdeActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.back://返回
			
			finish();
			
			break;
			
		case R.id.com_text1:
			
			intent = new Intent(context, XianzhiwupinActivity.class);
			// The extra is put as an int, so the receiving screen must read it with getIntExtra;
			// getStringExtra on this key returns null.
			intent.putExtra("id", 4);
			startActivity(intent);
			
			break;
			
		case R.id.button1:
			
			intent = new Intent(context, XianzhiwupinActivity.class);
			intent.putExtra("id", 1);
			startActivity(intent);
			
			break;
		
		case R.id.button2:
			
			intent = new Intent(context, XianzhiwupinActivity.class);
			intent.putExtra("id", 2);
			startActivity(intent);
			
			break;
			
		case R.id.button3:
			
			intent = new Intent(context, XianzhiwupinActivity.class);
			intent.putExtra("id", 3);
			startActivity(intent);
			
			break;
			
		default:
			break;
		}
	}
	
}
