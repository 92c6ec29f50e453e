/*
 * Hosts the open-shop form and routes taps on all of its rows through one click handler. The
 * address, ID card upload and business hours rows each start another activity. The service
 * category row shows a dialog with a cancel label, and one icon switches between two images on
 * each tap.
 */
package com.sellenex.my.microshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.R;

public class OpenShop extends Activity implements View.OnClickListener {
	private ImageView back,shangmen;
	private RelativeLayout idcards,addr;
	private RelativeLayout yingyeshijian,fuwuleibie;
	private Dialog  selectDialog;
	private TextView  quxiao;
	/**
	 * Toggle state for the shangmen icon; it starts false whenever the activity instance is
	 * created.
	 */
	boolean   isChanged=false;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_micro_shop_open);
		initView();
		initListerner();
	}
	private void initView() {
		back=(ImageView) findViewById(R.id.back);
		idcards=(RelativeLayout) findViewById(R.id.idcards);
		yingyeshijian=(RelativeLayout) findViewById(R.id.yingyeshijian);
		fuwuleibie=(RelativeLayout) findViewById(R.id.fuwuleibie);
		shangmen=(ImageView) findViewById(R.id.shangmen);
		addr=(RelativeLayout) findViewById(R.id.addr);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		idcards.setOnClickListener(this);
		yingyeshijian.setOnClickListener(this);
		fuwuleibie.setOnClickListener(this);
		shangmen.setOnClickListener(this);
		addr.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The address row reuses the ReceivingAddress screen and reads no result back.
		case R.id.addr:
			startActivity(new Intent(this,ReceivingAddress.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.idcards:
			startActivity(new Intent(this,IDCardBusinessLicenseUpload.class));
			break;
		case R.id.fuwuleibie:
			// A new dialog is built on each tap and stored in selectDialog, so the cancel listener
			// dismisses the one just shown.
			selectDialog = new Dialog(this, R.style.pn_dialog);
			selectDialog.setCancelable(true);
			selectDialog.setContentView(R.layout.my_micro_service_category);
			quxiao=(TextView) selectDialog.findViewById(R.id.quxiao);
			quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectDialog.dismiss();
				}
			});
			selectDialog.show();
			break;
		case R.id.shangmen:
			if (v == shangmen) {  
                // The drawable is picked from the state before the tap and the flag is flipped
                // afterwards, so from false the taps alternate ico41, ico41h, ico41.
                if (isChanged) {  
                	shangmen.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {  
                	shangmen.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }  
                isChanged = !isChanged;  
            } 		
			break;
		case R.id.yingyeshijian:
			startActivity(new Intent(this,BusinessHours.class));
			break;

		default:
			break;
		}
		
	}
}
