/*
 * Drives the short lease publish form. onCreate sets the layout, initView binds the views, and
 * initListerner makes this activity their click listener. onClick dispatches by view id: three
 * pairs of options (求租/出租, 元/日 versus 元/月, 个人/中介) are marked by swapping drawables, 房型 opens
 * FangxingCategory, and the description label opens RentDesc for a result. onActivityResult writes
 * the returned text into desc.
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

/**
 *  Description:短租
 */

public class ShortLease extends Activity implements View.OnClickListener{
	
	private ImageView back,img_yuanday,img_yuanmonth,
					  img_chuzu,img_qiuzu,img_geren,img_zhongjie;
	private TextView baocun,fangxing,desc;
	private LinearLayout lear_yuanri,lear_yuanyue,lear_chuzu,lear_qiuzu,
						 lear_geren,lear_zhongjie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_short_lease);
		initView();
		initListerner();
	}
	
	//获取子页面的返回值（房源描述）
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 0, the one used for RentDesc, and only when the result is
		// RESULT_OK. A cancelled RentDesc or any other request leaves desc unchanged.
		if(requestCode == 0 && resultCode == RESULT_OK){  
            // The key "aaa" must match the extra that RentDesc puts in its result Intent.
            String aaa=data.getExtras().getString("aaa");  
            desc.setText(aaa);
        }  
	}

	//初始化view
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		baocun = (TextView) findViewById(R.id.baocun);
		fangxing = (TextView) findViewById(R.id.fangxing);
		lear_qiuzu = (LinearLayout) findViewById(R.id.lear_qiuzu);
		img_qiuzu = (ImageView) findViewById(R.id.img_qiuzu);
		lear_chuzu = (LinearLayout) findViewById(R.id.lear_chuzu);
		img_chuzu = (ImageView) findViewById(R.id.img_chuzu);
		lear_yuanri = (LinearLayout) findViewById(R.id.lear_yuanri);
		img_yuanday = (ImageView) findViewById(R.id.img_yuanday);
		lear_yuanyue = (LinearLayout) findViewById(R.id.lear_yuanyue);
		img_yuanmonth = (ImageView) findViewById(R.id.img_yuanmonth);
		lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
		img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
		desc = (TextView) findViewById(R.id.desc);
	}
	//添加监听器
	private void initListerner(){
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_qiuzu.setOnClickListener(this);
		lear_chuzu.setOnClickListener(this);
		lear_yuanri.setOnClickListener(this);
		lear_yuanyue.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
		fangxing.setOnClickListener(this);
		desc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.baocun://保存
			// Starts a new SelectPublicationCategory on top of this form without finishing it, so
			// the form stays on the back stack.
			startActivity(new Intent(ShortLease.this, SelectPublicationCategory.class));
			break;
		case R.id.lear_qiuzu://求租
			// This pair uses dui3 for the tapped option and dui4 for the other. The price-unit and
			// publisher pairs below use ios_11x_03 and ios_011x_03 instead.
			img_qiuzu.setImageDrawable(getResources().getDrawable(R.drawable.dui3));
			img_chuzu.setImageDrawable(getResources().getDrawable(R.drawable.dui4));
			break;
		case R.id.lear_chuzu://出租
			img_chuzu.setImageDrawable(getResources().getDrawable(R.drawable.dui3));
			img_qiuzu.setImageDrawable(getResources().getDrawable(R.drawable.dui4));
			break;
		case R.id.lear_yuanri://元/日
			// Tapping 元/日 marks it and unmarks 元/月. The case below does the reverse, so the last
			// tap decides which one shows as marked.
			img_yuanday.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_yuanmonth.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_yuanyue://元/月
			img_yuanmonth.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_yuanday.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_geren://个人
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_zhongjie://中介
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
			
		case R.id.fangxing://房型
			// Started without a request code, so nothing picked in FangxingCategory comes back to
			// this form through onActivityResult.
			startActivity(new Intent(ShortLease.this, FangxingCategory.class));
			break;
		case R.id.desc://房源描述
			Intent intent = new Intent();
			intent.setClass(ShortLease.this, RentDesc.class);
			// The Bundle is empty, so RentDesc receives none of the text already shown in desc.
			Bundle b = new Bundle();
			intent.putExtras(b);
			// Request code 0 is the value that onActivityResult checks before copying the result
			// into desc.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
		
	}

}
