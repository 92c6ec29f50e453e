/*
 * Shows a product detail screen and routes taps on its back arrow, two text tabs, a follow icon
 * and three images through one click handler. onCreate inflates the layout, then init looks the
 * views up and initListerner registers this activity as their listener. That order matters,
 * because registering first would call methods on null fields. The follow icon's state lives only
 * in isChanged, so it resets to its starting value whenever the activity is recreated.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.imageshow.ImageShower;
import com.sellenex.meilin.R;

/**
 * 商品详情activity
 */
public class StoreShopDetails extends Activity implements View.OnClickListener{
	
	
	private ImageView back;
	private TextView textview1;
	private TextView textview2;


	
	private ImageView img_tu1;
	private ImageView img_tu2;
	private ImageView img_tu3;
	
	private ImageView love;    //关注
	/**
	 * Starts false, so the first tap shows dj1x_135; each tap swaps the drawable and then flips
	 * the flag, so odd taps show dj1x_135 and even taps show gw1x_41.
	 */
	boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_store_shop_details);
		//控件初始化
		init();
		//监听
		initListerner();
	}
	private void init(){
		//返回
		back = (ImageView) findViewById(R.id.back);
		//商店  推荐
		textview1 = (TextView) findViewById(R.id.textView1);
		textview2 = (TextView) findViewById(R.id.textView2);
		//关注
		love=(ImageView) findViewById(R.id.love);
		//图片
		img_tu3=(ImageView) findViewById(R.id.img_tu3);
		img_tu2=(ImageView) findViewById(R.id.img_tu2);
		img_tu1=(ImageView) findViewById(R.id.img_tu1);
	}
	private void initListerner(){
		//返回
		back.setOnClickListener(this);
		//商店  推荐
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		//关注
		love.setOnClickListener(this);
		//图片
		img_tu1.setOnClickListener(this);
		img_tu2.setOnClickListener(this);
		img_tu3.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each view registered in initListerner has a case here, matched by its layout id.
		switch(v.getId()){
		case R.id.textView1:	//商店
			// The store this screen was opened from (Store.sellerId) goes on as the sellerId
			// extra, which Store reads in its onCreate and onResume.
			startActivity(new Intent(StoreShopDetails.this, Store.class).putExtra("sellerId", Store.sellerId));
			break;
		case R.id.textView2:	//推荐
			startActivity(new Intent(StoreShopDetails.this, StoreRecommend.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.love:
			if (v==love) {
			//收藏效果 按下后切换对应的图片
				if (isChanged) {
					love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
				}else{
					love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
				}
			isChanged=!isChanged;
			}
			break;
		case R.id.img_tu3:		//查看图片
			// All three image cases open ImageShower with no extras, so the viewer receives
			// nothing saying which image was tapped.
			startActivity(new Intent(StoreShopDetails.this, ImageShower.class));
			break;
		case R.id.img_tu2:		//查看图片
			startActivity(new Intent(StoreShopDetails.this, ImageShower.class));
			break;
		case R.id.img_tu1:		//查看图片
			startActivity(new Intent(StoreShopDetails.this, ImageShower.class));
		}
	}
}
