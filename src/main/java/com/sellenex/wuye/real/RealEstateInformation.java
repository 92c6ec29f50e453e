/*
 * Hub screen for the property section. onCreate binds the header icons, two bottom links and a
 * grid of category labels, then points all of them at the single onClick switch. Each handled id
 * starts another screen with a plain Intent and no extras, and back finishes. Only add, back, my,
 * guanzhu, rent, hezu and ershoufangqiugou have cases, so taps on the other registered labels fall
 * through the switch with no effect. init must run before initListerner, because registration
 * dereferences each bound field.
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

public class RealEstateInformation extends Activity implements View.OnClickListener{
	private ImageView back,add;
	private TextView rent,hezu,ershoufangqiugou,zhengtaochuzu,fangdongzhizu,yayifuyi,duanzu,ershoufangchushou,mianshuifangyuan,shengyizhuanrang,
	shangpuchuzu,shangpuchushou,xiezilouchushou,xiezilouchuzushou,changfang;
	private LinearLayout my,guanzhu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_information);
		init();
		initListerner();
	}
	private void initListerner() {
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		my.setOnClickListener(this);
		guanzhu.setOnClickListener(this);
		rent.setOnClickListener(this);
		hezu.setOnClickListener(this);
		ershoufangqiugou.setOnClickListener(this);
		zhengtaochuzu.setOnClickListener(this);
		fangdongzhizu.setOnClickListener(this);
		yayifuyi.setOnClickListener(this);
		duanzu.setOnClickListener(this);
		ershoufangchushou.setOnClickListener(this);
		mianshuifangyuan.setOnClickListener(this);
		shengyizhuanrang.setOnClickListener(this);
		shangpuchuzu.setOnClickListener(this);
		shangpuchushou.setOnClickListener(this);
		xiezilouchuzushou.setOnClickListener(this);
		changfang.setOnClickListener(this);
	}
	/**
	 * Fields are bound by the ids as written, not by their names. For example, fangdongzhizu holds
	 * R.id.fangdongzhuzu and mianshuifangyuan holds R.id.miamshuifangyuan, so renaming a field
	 * does not change which view it holds.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		add = (ImageView) findViewById(R.id.add);
		my = (LinearLayout) findViewById(R.id.my);
		guanzhu = (LinearLayout) findViewById(R.id.guanzhu);
		rent = (TextView) findViewById(R.id.rent);
		hezu =  (TextView) findViewById(R.id.hezu);
		ershoufangqiugou = (TextView) findViewById(R.id.ershoufangqiugou);
		zhengtaochuzu = (TextView) findViewById(R.id.zhengtaochuzu);
		fangdongzhizu = (TextView) findViewById(R.id.fangdongzhuzu);
		yayifuyi = (TextView) findViewById(R.id.yayifuyi);
		duanzu = (TextView) findViewById(R.id.duanzu);
		ershoufangchushou = (TextView) findViewById(R.id.ershoufangchushou);
		mianshuifangyuan = (TextView) findViewById(R.id.miamshuifangyuan);
		shengyizhuanrang = (TextView) findViewById(R.id.shengyizhuanrang);
		shangpuchuzu = (TextView) findViewById(R.id.shangpuchuzu);
		shangpuchushou = (TextView) findViewById(R.id.shangpuchushou);
		xiezilouchuzushou = (TextView) findViewById(R.id.xiezilouchuzushou);
		changfang = (TextView) findViewById(R.id.changfang);
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a new category needs both a setOnClickListener call in
		// initListerner and a case here.
		switch(v.getId()){
		case R.id.add:
			// This screen stays on the back stack under the started one, and the same holds for
			// every case except back.
			startActivity(new Intent(this,SelectPublicationCategory.class));
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.my:
			startActivity(new Intent(this,RealEstateMyReleased.class));
			break;
		case R.id.guanzhu:
			startActivity(new Intent(this,RealEstateMyconcer.class));
			break;
		case R.id.rent:
			startActivity(new Intent(this,RentMain.class));
			break;
		case R.id.hezu:
			startActivity(new Intent(this,FlatShare.class));
			break;
		// Opens the same RentMain list as the rent label, so both labels lead to one screen.
		case R.id.ershoufangqiugou:
			startActivity(new Intent(this,RentMain.class));
			break;
		}
	}
}
