/*
 * Last screen of the invoice flow. next closes MoneyQueryActivity and FapiaoInforActivity through
 * their static getActivity references and then closes itself, so the user goes back past all three
 * screens. back closes only this screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellenex.meilin.R;

/**
 * 发票信息
 *
 */
public class FapiaoSecondActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout back;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiaosecond);
		
		init();
		setListener();
	}

	private void init() {
		
		back = (LinearLayout) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		
	}

	private void setListener() {

		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back://返回
			
			finish();
			
			break;
			
		case R.id.next://关闭页面
			
			// The cast needs getActivity to have returned a MoneyQueryActivity. The reference can
			// be null or already finishing, so finish is called only on a live instance.
			MoneyQueryActivity act1 = (MoneyQueryActivity)MoneyQueryActivity.getActivity();
			if(act1!=null && !act1.isFinishing()){
				act1.finish();
			}
			
			FapiaoInforActivity act2 = (FapiaoInforActivity)FapiaoInforActivity.getActivity(); 
			if(act2!=null && !act2.isFinishing()){ 
				act2.finish();
			}
			
			finish();
			
			break;

		default:
			break;
		}
	}

}
