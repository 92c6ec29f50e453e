/*
 * Lets the user compose a flat-share listing: onCreate binds the layout's controls, then one
 * onClick switch handles every tap. Tapping the description opens RentDesc for a result, and
 * onActivityResult copies the returned text back into desc. The two choice rows work as a pair,
 * where choosing one swaps both icons. The upload image opens a bottom popup whose buttons start
 * the camera or the gallery picker through itemsOnClick. initView must run before initListerner,
 * because registration calls methods on the fields that initView fills.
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

public class FlatShareAdd extends Activity implements View.OnClickListener{
	private ImageView back,img_geren,img_zhongjie,shangchuan;
	private TextView baocun,desc;
	private LinearLayout lear_geren,lear_zhongjie;
	/**
	 * A new instance is made on each upload tap, and itemsOnClick dismisses whichever instance was
	 * shown last.
	 */
	private RealEstatePopupWindow menuWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_flatshare_add);
		initView();
		initListerner();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, the RentDesc round trip, is read here. Camera and gallery results
		// (codes 1 and 2) are not acted on. RentDesc sets RESULT_OK only from its done button, so
		// leaving it with back keeps the current text.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			String str = bundle.getString("aaa");
			desc.setText(str);
		}
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		baocun = (TextView) findViewById(R.id.baocun);
		lear_geren = (LinearLayout) findViewById(R.id.lear_geren);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		lear_zhongjie = (LinearLayout) findViewById(R.id.lear_zhongjie);
		img_zhongjie = (ImageView) findViewById(R.id.img_zhongjie);
		desc = (TextView) findViewById(R.id.desc);
		shangchuan = (ImageView) findViewById(R.id.shangchuan);
	}
	private void initListerner() {
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
		desc.setOnClickListener(this);
		shangchuan.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.baocun:
			// Opens the flat-share list on top of this screen without finishing it, so back
			// returns here.
			startActivity(new Intent(this, FlatShare.class));
			break;
		case R.id.desc:
			Intent intent = new Intent();
			intent.setClass(this, RentDesc.class);
			// RentDesc writes its result into getIntent().getExtras(), and attaching this empty
			// Bundle is what makes that call non-null.
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.lear_geren:
			// The chosen row gets ios_11x_03 and the other gets ios_011x_03, so exactly one of the
			// two shows as selected.
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.lear_zhongjie:
			img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
			img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
			break;
		case R.id.shangchuan:
			menuWindow = new RealEstatePopupWindow(FlatShareAdd.this, itemsOnClick);
			//显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		}
	}
	//为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

		public void onClick(View v) {
			// menuWindow is non-null here, because this listener is attached only to buttons of
			// the popup built in the shangchuan case.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, 1);
				break;
			case R.id.btn_pick_photo:
				Intent photo = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photo, 2);
				break;
			default:
				break;
			}
		}
	};
}
