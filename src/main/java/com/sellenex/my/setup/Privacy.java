/*
 * Shows six on/off privacy switches and keeps them in step with the server. On creation a "view"
 * request loads the current values. The handler turns the -127 reply into a PrivacyBean and sets
 * each flag field to "Y" or "N" together with its icon. Tapping a switch flips its flag and icon
 * locally, then sends all six flags in a "set" request. That reply comes back on the same -127
 * path and redraws every switch from the server's values.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.PrivacyBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class Privacy extends BaseActivity implements View.OnClickListener {

	/**
	 * Switch images in the order the handler maps them: img1 friends_verify, img2 news_view, img3
	 * bbs_view, img4 phone_findme, img5 address_friend, img6 meilinno_findme.
	 */
	private ImageView img1, img2, img3, img4,img5,img6;
	boolean isChanged = false;
/**
 * Each flag holds "Y" or "N" once the first reply arrives and is null before that. A switch counts
 * as on only when its flag equals "Y", so a tap on a null flag turns it on.
 */
private String friends_verify ;
	private String news_view ;
	private String bbs_view ;
	private String phone_findme ;
	private String meilinno_findme ;
	private String address_friend ;
	private ImageView back;
	private Activity context;
	private Gson gson ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_privacy);
		context = this;
		gson = new Gson() ;
		// Views and listeners are set up before xUtils because the reply handler writes to the
		// image views.
		initView();
		initListerner();
		xUtils();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);

	}
	
	/**
	 * 点击事件
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img1:
			if (v == img1) {
				// Every case follows one pattern: ico41h marks "Y" and ico41 marks "N". The new
				// value is then sent together with the other five flags, so no switch is posted
				// alone.
				if ("Y".equals(friends_verify)) {
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 friends_verify = "N";
				} else {
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 friends_verify = "Y";
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img2:
			if (v == img2) {
				if ("Y".equals(news_view)) {
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 news_view = "N";
				} else {
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 news_view = "Y";
				}isChanged = !isChanged;
			}
			xUtils1();
			break;
		case R.id.img3:
			if (v == img3) {
				if ("Y".equals(bbs_view)) {
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 bbs_view = "N";
				} else {
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 bbs_view = "Y";
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img4:
			if (v == img4) {
				if ("Y".equals(phone_findme)) {
					img4.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 phone_findme = "N";
				} else {
					img4.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 phone_findme = "Y";
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img5:
			if (v == img5) {
				if ("Y".equals(address_friend)) {
					img5.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 address_friend = "N";
				} else {
					img5.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 address_friend = "Y";
				}isChanged = !isChanged;
				xUtils1();
			}
			break;
		case R.id.img6:
			if (v == img6) {
				if ("Y".equals(meilinno_findme)) {
					img6.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
					 meilinno_findme = "N";
				} else {
					img6.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
					 meilinno_findme = "Y";
				}
				isChanged = !isChanged;
				xUtils1();
			}
			break;
		}

	}
	/**
	 * Created while the activity is constructed on the main thread, so the icons can be changed
	 * directly here. Only what -127 is handled, which covers both the load and the save replies.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==-127){
				JSONObject jsonObject =(JSONObject) msg.obj;
				// Gson maps the raw JSON into PrivacyBean, and only its return_data part is read
				// below.
				PrivacyBean bean = gson.fromJson(jsonObject.toString(), PrivacyBean.class) ;
				PrivacyBean.ReturnDataBean returnData = bean.getReturn_data();
				
				// Each value is compared with "Y" exactly; any other value leaves the switch off
				// with the ico41 icon.
				if(returnData.getAddress_friend().equals("Y")){
					address_friend = "Y";
					img5.setImageDrawable(getResources().getDrawable(
								R.drawable.ico41h));
				}else{
					address_friend = "N";
					img5.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				
				if(returnData.getFriends_verify().equals("Y")){
					friends_verify = "Y";
					img1.setImageDrawable(getResources().getDrawable(
								R.drawable.ico41h));
				}else{
					friends_verify = "N";
					img1.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				
				if(returnData.getBbs_view().equals("Y")){
					bbs_view = "Y";
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41h));
				}else{
					bbs_view = "N";
					img3.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				
				
				if(returnData.getNews_view().equals("Y")){
					news_view = "Y";
					img2.setImageDrawable(getResources().getDrawable(
								R.drawable.ico41h));
				}else{
					news_view = "N";
					img2.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				
				
				if(returnData.getPhone_findme().equals("Y")){
					phone_findme = "Y";
					img4.setImageDrawable(getResources().getDrawable(
								R.drawable.ico41h));
				}else{
					phone_findme = "N";
					img4.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				
				if(returnData.getMeilinno_findme().equals("Y")){
					meilinno_findme = "Y";
					img6.setImageDrawable(getResources().getDrawable(
								R.drawable.ico41h));
				}else{
					meilinno_findme = "N";
					img6.setImageDrawable(getResources().getDrawable(
							R.drawable.ico41));
				}
				// Closes the progress dialog opened by xUtils or xUtils1 once every switch has
				// been redrawn.
				dialog.dismiss();
			}
			
			super.handleMessage(msg);
		}
	};

	/**
	 * Loads the saved settings by sending privacy[type]=view plus the stored member_id and
	 * session_key, which are empty strings if absent. Without a connection it only shows a toast,
	 * and the switches keep their layout icons and null flags.
	 */
	public void xUtils(){
		if(Futil.isNetworkConnected()){
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "user", "privacy");
			map.put("privacy[type]", "view");
			map.put("user_id",SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",SharedPreUtils.getString("session_key", "", context));
			// The reply is delivered to handler under what -127, and the progress dialog is shown
			// right after the request is queued.
			Futil.xutils("https://v4.api.example/", map, handler, -127);
			dialog.show();
		}else{
			ToastUtil.show("无网络");
		}
		
	}

	
	/**
	 * Saves all six flags at once with privacy[type]=set, so the server receives the full current
	 * state rather than only the switch that changed.
	 */
	public void xUtils1(){
		if(Futil.isNetworkConnected()){
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "user", "privacy");
			map.put("user_id",SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",SharedPreUtils.getString("session_key", "", context));
			map.put("privacy[type]", "set");
			map.put("privacy[friends_verify]", friends_verify);
			map.put("privacy[news_view]", news_view);
			map.put("privacy[bbs_view]", bbs_view);
			map.put("privacy[phone_findme]", phone_findme);
			map.put("privacy[meilinno_findme]", meilinno_findme);
			map.put("privacy[address_friend]", address_friend);
			// Shares what -127 with the load request, so the save reply re-syncs every switch to
			// the values the server returns.
			Futil.xutils("https://v4.api.example/", map, handler, -127);
			dialog.show();
		}else{
			ToastUtil.show("无网络");
		}
		
	}
}
