/*
 * Shows a help page with three collapsible sections. Each header row (xiao, yin, sou) shows or
 * hides its own detail panel, swaps the arrow image in its matching next view and flips its own
 * boolean, so the three sections open and close independently. Back finishes the activity.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class Help extends Activity implements View.OnClickListener
{
	private ImageView back;
	private TextView detail;
	private LinearLayout xiao, yin, sou,detail1,detail2,detail3;
	private ImageView  next,next1,next2,next3;
    /**
     * Each flag records whether its panel was last expanded. Starting at false means the first tap
     * takes the else branch and makes the panel VISIBLE.
     */
    boolean isChanged = false;
    private boolean isChanged2 = false, isChanged3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches the content view
		// and would find nothing otherwise.
		setContentView(R.layout.my_setup_help);
		initView();
		initListerner();
	}

	private void initView()
	{
		back = (ImageView) findViewById(R.id.back);
		xiao = (LinearLayout) findViewById(R.id.xiao);
		yin = (LinearLayout) findViewById(R.id.yin);
		sou = (LinearLayout) findViewById(R.id.sou);
		
		detail1 = (LinearLayout) findViewById(R.id.detail1);
		detail2 = (LinearLayout) findViewById(R.id.detail2);
		detail3 = (LinearLayout) findViewById(R.id.detail3);
		
		
		next1 = (ImageView) findViewById(R.id.next1);
		next2 = (ImageView) findViewById(R.id.next2);
		next3 = (ImageView) findViewById(R.id.next3);
		
	}

	private void initListerner()
	{
		back.setOnClickListener(this);
		xiao.setOnClickListener(this);
		yin.setOnClickListener(this);
		sou.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back:
			finish();
			break;

		// Expanded uses bxd_118 for the arrow and collapsed uses ios1x04. For example, two taps on
		// xiao go to VISIBLE with bxd_118, then GONE with ios1x04, and leave isChanged false
		// again.
		case R.id.xiao:
			if (view == xiao) {
				if (isChanged) {
					detail1.setVisibility(View.GONE);
					next1.setImageDrawable(getResources().getDrawable(
							R.drawable.ios1x04));
				} else {
					detail1.setVisibility(View.VISIBLE);
					next1.setImageDrawable(getResources().getDrawable(
							R.drawable.bxd_118));
				}
				isChanged = !isChanged;
			}
			break;

		case R.id.yin:
			if (view == yin) {
				if (isChanged2) {
					detail2.setVisibility(View.GONE);
					next2.setImageDrawable(getResources().getDrawable(
							R.drawable.ios1x04));
				} else {
					detail2.setVisibility(View.VISIBLE);
					next2.setImageDrawable(getResources().getDrawable(
							R.drawable.bxd_118));
				}
				isChanged2 = !isChanged2;
			
			}
			break;

		case R.id.sou:
			if (view == sou) {
				if (isChanged3) {
					detail3.setVisibility(View.GONE);
					next3.setImageDrawable(getResources().getDrawable(
							R.drawable.ios1x04));
				} else {
					detail3.setVisibility(View.VISIBLE);
					next3.setImageDrawable(getResources().getDrawable(
							R.drawable.bxd_118));
				}
				isChanged3 = !isChanged3;
			
			}
			break;
			
			default:
				break;
		}
	}

}
