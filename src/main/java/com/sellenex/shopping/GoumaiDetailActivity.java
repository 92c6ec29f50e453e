/*
 * An address form for a purchase. On creation it prefills name and phone from stored values, then
 * fetches the saved address (type "addr") and writes all five fields. "next" posts the edited
 * fields with act "add"; on state "1" it returns result code 321 with a combined "addr" string and
 * finishes. In both requests, state "4" shows the message and, after 2000 ms, opens
 * RegistActivity, clears stored values and calls Sysapplication's exit(). Both requests need
 * MEMBER_ID and SESSION_KEY from an earlier login.
 */
package com.sellenex.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.GouwucheItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoumaiDetailActivity extends Activity implements View.OnClickListener {
	private String url=Command.SHOP;
	private LinearLayout back;// 返回
	private List<GouwucheItem> datas;
	private Context context;
	private Intent intent;
	private ListView listView;
	private EditText name;
	private EditText yidong_phone;
	private EditText guding_phone;
	private EditText youxiang;
	private EditText xiangxidizhi;
	private Button next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goumaidetail_activity);
		// Registers with the Sysapplication singleton, whose exit() the state-4 path calls.
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
		// Runs after init because its callback writes into the EditText fields that init assigns.
		xutls();

	}

	private void init() {
		context = this;
		intent = getIntent();
		datas = new ArrayList<GouwucheItem>();
		name = (EditText) findViewById(R.id.name);
		// Only a local prefill; a state "1" reply from xutls overwrites these fields with the
		// server's values.
		if(Futil.getValue(context, Command.NAME, 2)!=null){
			name.setText(Futil.getValue(context, Command.NAME, 2).toString());
		}
		yidong_phone=(EditText) findViewById(R.id.phone);
		if(Futil.getValue(context, Command.PHONE, 2)!=null){
			yidong_phone.setText(Futil.getValue(context, Command.PHONE, 2).toString());
		}
		guding_phone=(EditText) findViewById(R.id.guding_phone);
		youxiang=(EditText) findViewById(R.id.youxiang);
		xiangxidizhi=(EditText) findViewById(R.id.xiangxidizhi);
		back = (LinearLayout) findViewById(R.id.back);
		next=(Button) findViewById(R.id.next);
	}

	private void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
		     xutls2();
		    break;
		default:
			break;
		}
	}
	
	public void xutls(){
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("type","addr");
		AddStableParams.addStableParams(params);
		// Put after the stable params, so these two keys override any stable value with the same
		// name.
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
	    params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
			new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
						
				@Override
				public void onSuccessed(JSONObject joRe) {
						try {
							String state=joRe.getString("state");
							if(state.equals("1")){
								JSONObject object=joRe.getJSONObject("return_data");
								String consignee=object.getString("consignee");
								String phone=object.getString("phone");
								String mail=object.getString("mail");
								String tel=object.getString("tel");
								String addr=object.getString("addr");
								yidong_phone.setText(phone);
								guding_phone.setText(tel);
								name.setText(consignee);
								youxiang.setText(mail);
								xiangxidizhi.setText(addr);
					
							}else if(state.equals("4")){
								Futil.setMessage(context, joRe.getString("return_data"));
								// new Handler() binds to the calling thread's Looper, so this
								// callback must run on a thread that has one.
								Handler handlerpost=new Handler();
								handlerpost.postDelayed(new Runnable(){
									@Override
									public void run() {
										intent = new Intent(context, RegistActivity.class);
										startActivity(intent);																				
										Futil.clearValues(context);
										Sysapplication.getInstance().exit();	
									}
								}, 2000);									
								}else{
								Futil.setMessage(context, joRe.getString("return_data"));
							}	
																			
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				
				@Override
				public void onFailed(HttpException e, String s) {
					Futil.setMessage(context, "暂无网络");
				}	
			}).getHttpHandler();
	   }
	
	public void xutls2(){
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("type","addr");
		params.put("act","add");
		// Fields are sent as typed, with no check for empty values.
		params.put("consignee",name.getText().toString());
		params.put("phone",yidong_phone.getText().toString());
		params.put("tel",guding_phone.getText().toString());
		params.put("mail",youxiang.getText().toString());
		params.put("addr",xiangxidizhi.getText().toString());
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
	    params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
			new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
						
				@Override
				public void onSuccessed(JSONObject joRe) {
						try {
							String state=joRe.getString("state");
							if(state.equals("1")){
								// Reuses the launching intent as the result; name "A", phone "1"
								// and address "R" give "A\t1\nR". The caller must check for result
								// code 321.
								intent.putExtra("addr",name.getText().toString()
									+"\t"+yidong_phone.getText().toString()+"\n"+
									xiangxidizhi.getText().toString());
						        setResult(321,intent);
								finish();			
							}else if(state.equals("4")){
								Futil.setMessage(context, joRe.getString("return_data"));
								Handler handlerpost=new Handler();
								handlerpost.postDelayed(new Runnable(){
									@Override
									public void run() {
										intent = new Intent(context, RegistActivity.class);
										startActivity(intent);																				
										Futil.clearValues(context);
										Sysapplication.getInstance().exit();	
									}
								}, 2000);									
								}else{
								// For any other state, the server's text is shown and the form
								// stays open for correction.
								Futil.setMessage(context, joRe.getString("return_data"));
							}	
																			
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				
				@Override
				public void onFailed(HttpException e, String s) {
					Futil.setMessage(context, "暂无网络");
				}	
			}).getHttpHandler();
	   }
}
