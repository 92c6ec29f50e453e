/*
 * Shows the category picker for publishing a real estate listing and opens the matching publish
 * screen when one of fourteen category labels is tapped. onCreate sets the layout, then initView
 * looks up the back button and every label, and initListerner registers this activity as the
 * single click listener for all of them. initView must run before initListerner, or the listener
 * calls would hit null fields. onClick switches on the tapped view's id. Back finishes the
 * activity, and each category starts its screen while leaving this one on the back stack.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * Description: 选择发布类别页面
 */

public class SelectPublicationCategory extends Activity implements View.OnClickListener{
	
	private ImageView back;//返回键
	private TextView zhengtaochuzu,hezufang,qiuzu,fangdongzhizu,yayifuyi,duanzu,
					 ershoufangchushou,ershoufangqiugou,mianshuifangyuan,shengyizhuanrang,
					 shangpuchuzu,shangpuchushou,xiezilouzushou,changfang;//整套出租，合租房，求租，房东直租，押一付一，短租，
																		 //二手房出售，二手房求购，免税房源，生意转让，商铺出租，商铺出售，写字楼出售
																		 //厂房
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id looked up in initView must exist in this layout. A missing one makes
		// findViewById return null, and initListerner then throws a NullPointerException.
		setContentView(R.layout.real_estate_select_publication_category);
		initView();
		initListerner();
	}
	//初始化数据
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		zhengtaochuzu = (TextView) findViewById(R.id.zhengtaochuzu);
		hezufang = (TextView) findViewById(R.id.hezufang);
		qiuzu = (TextView) findViewById(R.id.qiuzu);
		fangdongzhizu = (TextView) findViewById(R.id.fangdongzhizu);
		yayifuyi = (TextView) findViewById(R.id.yayifuyi);
		duanzu = (TextView) findViewById(R.id.duanzu);
		
		ershoufangchushou = (TextView) findViewById(R.id.ershoufangchushou);
		ershoufangqiugou = (TextView) findViewById(R.id.ershoufangqiugou);
		// The field is named mianshuifangyuan but is bound to the id miamshuifangyuan. The onClick
		// case uses that same id, so the layout, this lookup and the case must keep the same
		// spelling.
		mianshuifangyuan = (TextView) findViewById(R.id.miamshuifangyuan);
		shengyizhuanrang = (TextView) findViewById(R.id.shengyizhuanrang);
		shangpuchuzu = (TextView) findViewById(R.id.shangpuchuzu);
		shangpuchushou = (TextView) findViewById(R.id.shangpuchushou);
		xiezilouzushou = (TextView) findViewById(R.id.xiezilouzushou);
		changfang = (TextView) findViewById(R.id.changfang);
	}
	//添加监听器
	private void initListerner(){
		back.setOnClickListener(this);
		zhengtaochuzu.setOnClickListener(this);
		hezufang.setOnClickListener(this);
		qiuzu.setOnClickListener(this);
		fangdongzhizu.setOnClickListener(this);
		yayifuyi.setOnClickListener(this);
		duanzu.setOnClickListener(this);
		
		ershoufangchushou.setOnClickListener(this);
		ershoufangqiugou.setOnClickListener(this);
		mianshuifangyuan.setOnClickListener(this);
		shengyizhuanrang.setOnClickListener(this);
		shangpuchuzu.setOnClickListener(this);
		shangpuchushou.setOnClickListener(this);
		xiezilouzushou.setOnClickListener(this);
		changfang.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// No Intent carries extras, so a target shared by several categories cannot tell which one
		// was tapped. CompleteRental serves 整套出租 and 房东直租, and ShortLease serves 押一付一 and 短租.
		// BusinessTransfer serves 生意转让, 商铺出租, 商铺出售, 写字楼出售 and 厂房. Sell serves 二手房出售 and 免税房源.
		switch (v.getId()) {
		case R.id.back://返回
			// Only the back button closes this picker. Every other case below leaves it open
			// underneath the screen it starts.
			finish();
			break;
		case R.id.zhengtaochuzu://整套出租
			// Each Intent names its target class directly, so every target activity must be
			// declared in the manifest, or startActivity throws.
			startActivity(new Intent(SelectPublicationCategory.this, CompleteRental.class));
			break;
		case R.id.hezufang://合租房
			startActivity(new Intent(SelectPublicationCategory.this, FlatShareAdd.class));
			break;
		case R.id.qiuzu://求租
			startActivity(new Intent(SelectPublicationCategory.this, RealEstateRent.class));
			break;
		case R.id.fangdongzhizu://房东直租
			startActivity(new Intent(SelectPublicationCategory.this, CompleteRental.class));
			break;
		case R.id.yayifuyi://押一付一
			startActivity(new Intent(SelectPublicationCategory.this, ShortLease.class));
			break;
		case R.id.duanzu://短租
			startActivity(new Intent(SelectPublicationCategory.this, ShortLease.class));
			break;
			
		case R.id.ershoufangchushou://二手房出售
			startActivity(new Intent(SelectPublicationCategory.this, Sell.class));
			break;
		case R.id.ershoufangqiugou://二手房求购
			startActivity(new Intent(SelectPublicationCategory.this, Buy.class));
			break;
		case R.id.miamshuifangyuan://免税房源
			startActivity(new Intent(SelectPublicationCategory.this, Sell.class));
			break;
		case R.id.shengyizhuanrang://生意转让
			startActivity(new Intent(SelectPublicationCategory.this, BusinessTransfer.class));
			break;
		case R.id.shangpuchuzu://商铺出租
			startActivity(new Intent(SelectPublicationCategory.this, BusinessTransfer.class));
			break;
		case R.id.shangpuchushou://商铺出售
			startActivity(new Intent(SelectPublicationCategory.this, BusinessTransfer.class));
			break;
		case R.id.xiezilouzushou://写字楼出售
			startActivity(new Intent(SelectPublicationCategory.this, BusinessTransfer.class));
			break;
		case R.id.changfang://厂房
			startActivity(new Intent(SelectPublicationCategory.this, BusinessTransfer.class));
			break;
		// Only the fifteen views registered in initListerner reach this method, and each has its
		// own case, so this branch is not expected to run.
		default:
			break;
		}
	}

}
