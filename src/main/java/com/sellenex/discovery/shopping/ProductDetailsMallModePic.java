/*
 * Opens a screen showing a product picture; it inflates the layout and looks up the image view,
 * leaving its content as the layout sets it.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.sellenex.meilin.R;

/**
 * 商品详情 --> 图文详情 --> 图片
 *
 */
public class ProductDetailsMallModePic extends Activity {

	private ImageView iv_pic = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_product_details_mall_mode_pic);
		
		initView();
	}

	private void initView(){
		
		iv_pic = (ImageView) findViewById(R.id.iv_produce_pic_show);
		
		
	}
}
