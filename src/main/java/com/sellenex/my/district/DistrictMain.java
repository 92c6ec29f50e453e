/*
 * Shows the resident's community hub: on every resume it fetches the user's communities from the
 * server, rebuilds the local community store from the reply and shows the first entry's city,
 * community and verification badge. Taps on the service tiles read that store. Property bills,
 * prepayment, utilities, news, praise/complaints and repair records open only when a refresh has
 * stored at least one community and the first one has is_real "Y". Otherwise a shared dialog asks
 * the user to verify. Parking and real-estate tiles open without that check.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.ParseActivity2;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.XinxizixunActivity;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictMain extends Activity implements View.OnClickListener {
	private Context context;
	private ImageView back;
	private LinearLayout xiaoquliebiao;
	private RelativeLayout wuyezhangdan,yujiaofei,shuidianmei,xinxizixun,biaoyangtousu,cheweixinxi,fangchanxinxi;
	/**
	 * Local community store. The handler clears and refills it after each successful fetch, and
	 * the click gates read its first entry through getCalls().get(0).
	 */
	private CommunitDao Cdao;
	private TextView xiaoqu,renz;
	private ImageView iv_rez;
	/**
	 * One dialog is created lazily the first time a gate fails. It is reused afterwards, and
	 * initselectvillage rebuilds its content on each show.
	 */
	private Dialog  Adialogexit;
	/**
	 * True only after a refresh that stored at least one community. It guards the get(0) calls in
	 * onClick, because the store is otherwise read only by the community-list tile.
	 */
	boolean isReal=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_main);
		initView();
		initListerner();
	}
	private void initView() {
		// context must be set here, before any click or the onResume fetch, because xutils and the
		// dialog code read it.
		context=this;
		Cdao=new CommunitDao(this);
		back=(ImageView) findViewById(R.id.back);
		xiaoquliebiao=(LinearLayout) findViewById(R.id.xiaoquliebiao);
		wuyezhangdan=(RelativeLayout) findViewById(R.id.wuyezhangdan);
		yujiaofei=(RelativeLayout) findViewById(R.id.yujiaofei);
		shuidianmei=(RelativeLayout) findViewById(R.id.shuidianmei);
		xinxizixun=(RelativeLayout) findViewById(R.id.xinxizixun);
		biaoyangtousu=(RelativeLayout) findViewById(R.id.biaoyangtousu);
		cheweixinxi=(RelativeLayout) findViewById(R.id.cheweixinxi);
		fangchanxinxi=(RelativeLayout) findViewById(R.id.fangchanxinxi);
		xiaoqu=(TextView) findViewById(R.id.xiaoqu);
		renz=(TextView) findViewById(R.id.renzh);
		iv_rez=(ImageView) findViewById(R.id.iv_renz);
	}
	
	private void initListerner() {
		back.setOnClickListener(this);
		xiaoquliebiao.setOnClickListener(this);
		wuyezhangdan.setOnClickListener(this);
		yujiaofei.setOnClickListener(this);
		shuidianmei.setOnClickListener(this);
		xinxizixun.setOnClickListener(this);
		biaoyangtousu.setOnClickListener(this);
		cheweixinxi.setOnClickListener(this);
		fangchanxinxi.setOnClickListener(this);
		findViewById(R.id.repair_record).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaoquliebiao:
			try {
				// The community list opens only when the store has rows. An SQLException is
				// printed and the tap does nothing.
				if(Cdao.queryAll().size()>0){
				Intent intent=new Intent(DistrictMain.this, CellList.class)
				.putExtra("flag", "0");
				startActivity(intent);
				}else{
					ToastUtil.show("您没有小区");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			break;
		case R.id.repair_record:
			// Each gated tile repeats the same two-step check: isReal first, then the first
			// community's is_real flag. Either failing shows the verification dialog instead of
			// opening the screen.
			if(isReal){
				try {
					// Only the first stored community decides access, in the order the server
					// returned them. Any value other than exactly "Y" counts as unverified.
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						Intent intent=new Intent(context,RepairsbillActivity1.class);
						startActivity(intent);
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.wuyezhangdan:
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						TiaoZhuanUtils.tiaoWuYe(context, 0, "物业账单");
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.yujiaofei:
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(this, PrePayment.class));
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.shuidianmei:
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(this, HydropowerCoalCapture.class));
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.xinxizixun:
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(this, XinxizixunActivity.class));
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.biaoyangtousu:
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(this, ParseActivity2.class));
					}else{
						if(Adialogexit==null){
							Adialogexit=new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if(Adialogexit==null){
					Adialogexit=new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		// Parking and real-estate screens skip the verification gate entirely.
		case R.id.cheweixinxi:
			startActivity(new Intent(this, ParkingInformation.class));
			break;
		case R.id.fangchanxinxi:
			startActivity(new Intent(this, RealEstateInformation.class));
			break;
		default:
			break;
		}
	}
	//刷新小区
	@Override
	protected void onResume() {
		// Refetching on each resume lets a verification done in CellList (opened from the dialog)
		// show up when the user comes back.
		xutils();
		super.onResume();
	}
		/**
		 * Receives the reply for the fetch started in xutils. It reacts only to what == -49, the
		 * same code passed with that request.
		 */
		Handler handler=new Handler(){
					public void handleMessage(android.os.Message msg) {
						if(msg.what==-49){
							JSONObject obj=(JSONObject) msg.obj;
							try {
								// Turning the integer into a string and comparing it to "1" is the
								// same as state == 1. A missing or non-numeric state throws
								// JSONException, which is caught below and leaves everything
								// unchanged.
								if((obj.getInt("state")+"").equals("1")){
									JSONArray array=obj.getJSONArray("return_data");
									// An empty return_data leaves the store, isReal and the header
									// text as they were from the previous refresh.
									if(array.length()>0){
										// The old rows are removed and isReal is reset before
										// rebuilding. If an insert throws SQLException midway,
										// isReal stays false, so the gates show the dialog.
										Cdao.clear();
										isReal=false;
										// The thirteen fields read with getString are required. A
										// missing key throws JSONException and aborts the rest of
										// the loop.
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo=array.getJSONObject(i);
											Community call=new Community();
											call.setCity_id(jo.getString("city_id"));
											call.setCity_name(jo.getString("city_name"));
											call.setCommunity_id(jo.getString("community_id"));
											call.setCommunity_name(jo.getString("community_name"));
											call.setIs_default(jo.getString("is_default"));
											call.setIs_real(jo.getString("is_real"));
											call.setMycommunity_id(jo.getString("mycommunity_id"));
											call.setRoom_address(jo.getString("room_address"));
											call.setRoom_id(jo.getString("room_id"));
											call.setVerify_type(jo.getString("verify_type"));
											call.setProperty_id(jo.getString("property_id"));
											call.setProperty_full_name(jo.getString("property_full_name"));
											call.setIs_pay(jo.getString("is_pay"));
											// Fee rate, agent and the four payment flags are
											// optional. Each is set only when present and
											// non-empty, so an absent key keeps the Community's
											// default.
											String counter_fee_rate = jo.optString("counter_fee_rate");
											if(!TextUtils.isEmpty(counter_fee_rate)){
												call.setCounter_fee_rate(counter_fee_rate);
											}
											String agent_id = jo.optString("agent_id");
											if(!TextUtils.isEmpty(agent_id)){
												call.setAgent_id(agent_id);
											}
											String alipay = jo.optString("alipay");
											if(!TextUtils.isEmpty(alipay)){
												call.setAlipay(alipay);
											}
											String wxpay = jo.optString("wxpay");
											if(!TextUtils.isEmpty(wxpay)){
												call.setWxpay(wxpay);
											}
											String unionpay = jo.optString("unionpay");
											if(!TextUtils.isEmpty(unionpay)){
												call.setUnionpay(unionpay);
											}
											String longpay = jo.optString("longpay");
											if(!TextUtils.isEmpty(longpay)){
												call.setLongpay(longpay);
											}
											
												Cdao.add(call);
										}
										
										// Example: a first row with city_name "A" and
										// community_name "B" shows "A • B", with the tick icon
										// when is_real is "Y" and the cross icon otherwise.
										if(Cdao.getCalls().size()>0){
											xiaoqu.setText(Cdao.getCalls().get(0).getCity_name()  +" • "+ Cdao.getCalls().get(0).getCommunity_name());
											isReal=true;
											if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
												iv_rez.setImageResource(R.drawable.dui3);
												renz.setText("已认证");
											}else{
												iv_rez.setImageResource(R.drawable.cuo);
												renz.setText("未认证");
											}
											iv_rez.setVisibility(View.VISIBLE);
											renz.setVisibility(View.VISIBLE);
										}else{
											xiaoqu.setText("无认证小区");
											isReal=false;
											iv_rez.setVisibility(View.INVISIBLE);
											renz.setVisibility(View.INVISIBLE);
										}
									}
								}else{
									// Any state other than 1 only shows a toast. The store and
									// header keep their earlier contents.
									ToastUtil.show("没有小区");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						super.handleMessage(msg);
					};
				};
				
				/**
				 * Posts the my_community request when the device is online. The reply comes back
				 * through handler as message -49, and offline it only shows a toast.
				 */
				public void xutils(){
					if(Futil.isNetworkConnected()){
						HashMap<String, String> map=new HashMap<String, String>();
						// Encrypt.setMap seeds the map with the three given strings before the
						// user fields are added.
						Encrypt.setMap(map, "ml_api", "community", "my_community");
						// Both values fall back to "" when nothing is saved, so a logged-out user
						// still sends the request, with empty credentials.
						map.put("user_id", SharedPreUtils.getString("member_id", "", context));
						map.put("session_key", SharedPreUtils.getString("session_key", "", context));
						Futil.xutils("https://v4.district-api.example/", map,handler, -49);
					}else{
						ToastUtil.show("无网络");
					}
				}
				/**
				 * Fills and shows the given dialog as a verification prompt. One button dismisses
				 * it. The other opens the community list so the user can verify, then dismisses.
				 */
				public void initselectvillage(final Context context,
						final Dialog Adialogexit) {
					Adialogexit.setCanceledOnTouchOutside(true);
					Adialogexit.setCancelable(true);
					// A fresh view is inflated on every call and replaces the previous content.
					// The listeners therefore always bind to the current buttons.
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog_tongyong, null);
					view.setBackgroundColor(0x99999999);
					Adialogexit.setContentView(view);
					WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
					TextView tv_temp = (TextView) view.findViewById(R.id.tv_exit);
					TextView tv_temp1 = (TextView) view
							.findViewById(R.id.tv_njoinvillage);
					tv_temp.setText("朕知道了");
					tv_temp1.setText("去认证");
					tv_temp.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							Adialogexit.dismiss();
						}
					});
	
					tv_temp1.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							// Unlike the community-list tile, this opens CellList without the
							// "flag" extra.
							Intent intent=new Intent(context, CellList.class);
							context.startActivity(intent);
							Adialogexit.dismiss();
						}
					});
					TextView tv_temp2 = (TextView) view
							.findViewById(R.id.tv_villagename);
					tv_temp2.setText("只有通过实名认证才能使用此功能");
					tv_temp2.setTextColor(Color.parseColor("#000000"));
					WindowManager wm = ((Activity) context).getWindowManager();
					wm.getDefaultDisplay();
					// The dialog window is sized to its content rather than the screen.
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					Adialogexit.getWindow().setAttributes(params);
					Adialogexit.show();
				}
}
