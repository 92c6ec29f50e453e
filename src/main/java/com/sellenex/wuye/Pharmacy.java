/*
 * Shows a pharmacy menu of category tiles plus a back button. Every tile opens the same Merchant
 * screen, and back closes this screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.meilin.R;

public class Pharmacy extends Activity  implements View.OnClickListener{
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meilin_pharmacy);
		initView();
		initListerner();
	}

	

	/**
	 * Looks up the back button and all 21 category tiles; it must run before initListerner, which
	 * registers listeners on these fields.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		// 1
		youhui = (LinearLayout) findViewById(R.id.youhui);
		jixu = (LinearLayout) findViewById(R.id.jixu);
		jiating1 = (LinearLayout) findViewById(R.id.jiating1);
		// 2
		ganmao = (LinearLayout) findViewById(R.id.ganmao);
		qingre = (LinearLayout) findViewById(R.id.qingre);
		pifu = (LinearLayout) findViewById(R.id.pifu);
		fuke = (LinearLayout) findViewById(R.id.fuke);
		nanke = (LinearLayout) findViewById(R.id.nanke);
		erke = (LinearLayout) findViewById(R.id.erke);
		// 3
		xingfu = (LinearLayout) findViewById(R.id.xingfu);
		changwei = (LinearLayout) findViewById(R.id.changwei);
		zibu = (LinearLayout) findViewById(R.id.zibu);
		jiating2 = (LinearLayout) findViewById(R.id.jiating2);
		// 4
		fengshi = (LinearLayout) findViewById(R.id.fengshi);
		yingyang = (LinearLayout) findViewById(R.id.yingyang);
		tangniaobing = (LinearLayout) findViewById(R.id.tangniaobing);
		gaoxueya = (LinearLayout) findViewById(R.id.gaoxueya);
		gaoxuezhi = (LinearLayout) findViewById(R.id.gaoxuezhi);
		wuguan = (LinearLayout) findViewById(R.id.wuguan);
		// 5
		zhineng = (LinearLayout) findViewById(R.id.zhineng);
		yingyou = (LinearLayout) findViewById(R.id.yingyou);
	}
	/**
	 * Registers this activity as the click listener for back and for each tile bound in initView.
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		// 1
		youhui.setOnClickListener(this);
		jixu.setOnClickListener(this);
		jiating1.setOnClickListener(this);
		// 2
		ganmao.setOnClickListener(this);
		qingre.setOnClickListener(this);
		pifu.setOnClickListener(this);
		fuke.setOnClickListener(this);
		nanke.setOnClickListener(this);
		erke.setOnClickListener(this);
		// 3
		xingfu.setOnClickListener(this);
		changwei.setOnClickListener(this);
		zibu.setOnClickListener(this);
		jiating2.setOnClickListener(this);
		// 4
		fengshi.setOnClickListener(this);
		yingyang.setOnClickListener(this);
		tangniaobing.setOnClickListener(this);
		gaoxueya.setOnClickListener(this);
		gaoxuezhi.setOnClickListener(this);
		wuguan.setOnClickListener(this);
		// 5
		zhineng.setOnClickListener(this);
		yingyou.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; the 21 tile cases fall through to one branch.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.youhui:
		case R.id.jixu:
		case R.id.jiating1:
		case R.id.ganmao:
		case R.id.qingre:
		case R.id.pifu:
		case R.id.fuke:
		case R.id.nanke:
		case R.id.erke:
		case R.id.xingfu:
		case R.id.changwei:
		case R.id.zibu:
		case R.id.jiating2:
		case R.id.fengshi:
		case R.id.yingyang:
		case R.id.tangniaobing:
		case R.id.gaoxueya:
		case R.id.gaoxuezhi:
		case R.id.wuguan:
		case R.id.zhineng:
		case R.id.yingyou:
			// No extras are attached, so Merchant cannot tell which category was tapped.
			startActivity(new Intent(Pharmacy.this,Merchant.class));
			break;
		}
	}
	
	
	/**
	 * The tile fields are declared here at the end of the class; Java lets methods use them
	 * regardless of where they are declared.
	 */
	private LinearLayout youhui,jixu,jiating1,ganmao,qingre,
			pifu,fuke,nanke,erke,xingfu,
			changwei,zibu,jiating2,fengshi,
			yingyang,tangniaobing,gaoxueya,gaoxuezhi,
			wuguan,zhineng,yingyou;
}
