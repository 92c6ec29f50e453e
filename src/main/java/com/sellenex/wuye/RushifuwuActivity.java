/*
 * Intro screen for the repair service. Its next button opens RushiweixiuActivity, and its back
 * button closes the screen. It records its latest instance in a static field that is cleared on
 * destroy, so other code can reach it through getActivity.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

public class RushifuwuActivity extends Activity implements OnClickListener
{
	private LinearLayout back;
	private Button next;
	private Context context;
	/**
	 * Holds the most recently created instance. It is cleared when that instance is destroyed.
	 */
	private static Activity act;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rushifuwu_activity);
		init();
		setListener();
	}

	@Override
	protected void onDestroy()
	{
		// The identity check keeps a destroyed older instance from clearing the reference a newer
		// instance set.
		if (act == this)
		{
			act = null;
		}
		super.onDestroy();
	}

	private void init()
	{
		context = this;
		act = this;
		
		back = (LinearLayout) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
	}

	private void setListener()
	{
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.next:
			Intent intent = new Intent(context,RushiweixiuActivity.class);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Returns null when no instance has been created or the latest one was destroyed.
	 */
	public static Activity getActivity()
	{
		return act;
	}
}
