/*
 * Drives the second-hand house sale form. onCreate sets the layout, binds the views and registers
 * this activity as their click listener. Tapping 个人 or 中介 swaps two drawables to mark the choice,
 * and tapping the upload image opens a bottom popup whose buttons start the camera or the gallery.
 * Save starts the category picker again.
 */
package com.sellenex.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 *  Description:二手房出售
 */
public class Sell extends Activity implements View.OnClickListener{
	
	private ImageView back,shangchuan;
	private TextView baocun;
	private ImageView img_geren,img_zhongjie;
	private LinearLayout lear_geren,lear_zhongjie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_sell);
		initView();
		initListerner();
	}
	//初始化view
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		baocun = (TextView) findViewById(R.id.baocun);
		lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
		img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
		shangchuan = (ImageView) findViewById(R.id.shangchuan);
	}
	//添加监听器
	private void initListerner(){
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
		shangchuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.baocun://保存
			// Starts a new SelectPublicationCategory on top of this form without finishing it.
			startActivity(new Intent(Sell.this, SelectPublicationCategory.class));
			break;
		case R.id.lear_geren://个人
			// The tapped option gets ios_11x_03 and the other option gets ios_011x_03, so the two
			// images show opposite states and the last tap wins.
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_zhongjie://中介
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.shangchuan://上传
			// A new popup is built on every tap and kept in menuWindow, so itemsOnClick can
			// dismiss the one that is currently shown.
			menuWindow = new RealEstatePopupWindow(Sell.this, itemsOnClick);  
	        //显示窗口  
			menuWindow.showAtLocation((View) 
	                Sell.this.findViewById(R.id.main),
	                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;

		default:
			break;
		}
		
	}
	/**
	 * Shared by onClick and itemsOnClick. It is assigned before the popup is shown, so it is set
	 * by the time any popup button is clicked.
	 */
	RealEstatePopupWindow menuWindow;
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		
		@Override  
		public void onClick(View v) {  
			// Dismisses first, so the popup closes for every button, including ids that match no
			// case.
			menuWindow.dismiss();  
			switch (v.getId()) {  
			//拍照
			case R.id.btn_take_photo:  
				Intent intent=new Intent("android.media.action.IMAGE_CAPTURE"); 
				 
				// Request code 1 marks the camera and 2 marks the gallery. A result handler would
				// need to tell them apart by these numbers.
				startActivityForResult(intent, 1);
				break;  
			//选相册
			case R.id.btn_pick_photo:  
			    Intent intents = new Intent(Intent.ACTION_PICK,
			    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    startActivityForResult(intents, 2);
				break;  
			default:
				break;  
			}  
		}   
	};

}
