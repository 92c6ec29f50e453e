/*
 * Posts a comment for the item whose "id" came in the launching intent, along with the typed text
 * and a star value `change` that the three radio buttons set to 1, 2 or 3. `change` starts at 0
 * and is kept across recreation through onSaveInstanceState. A state "1" reply shows the server
 * message and closes the screen, and any other state shows the message and keeps the form open.
 */
package com.sellenex.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoPingjiaActivity extends Activity implements View.OnClickListener{
	private String url=Command.SHOP;
	private LinearLayout back;
	private Context context;
	private Intent intent;
	private Button queren;
	private String id;
	private EditText edittext;
    private RadioGroup radiogroup;	
	private RadioButton radiobutton1,radiobutton2,radiobutton3;
	/**
	 * Stays 0 until a radio button is clicked, so submitting without a choice sends commstar "0".
	 */
	private int change;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// Restored before the layout is set; a first launch has no bundle and keeps 0.
			change=savedInstanceState.getInt("change");
		}
		setContentView(R.layout.gopingjia_activity);
		init();
		setListener();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("change",change);
	}
	private void init() {
		context=this;
		intent=getIntent();
		id=intent.getStringExtra("id");
		queren=(Button) findViewById(R.id.queren);
		edittext=(EditText) findViewById(R.id.edittext);
		radiogroup=(RadioGroup) findViewById(R.id.radiogroup);
		radiobutton1=(RadioButton) findViewById(R.id.radiobutton1);
		radiobutton2=(RadioButton) findViewById(R.id.radiobutton2);
		radiobutton3=(RadioButton) findViewById(R.id.radiobutton3);
		back=(LinearLayout) findViewById(R.id.back);
	}
	private void setListener() {
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
		// The value is set by click handlers rather than by the group, so only a tap changes it;
		// for example, tapping radiobutton2 sets 2, which is sent as "2".
		radiobutton1.setOnClickListener(this);
		radiobutton2.setOnClickListener(this);
		radiobutton3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
        case R.id.radiobutton1:
            change=1;		
			break;
        case R.id.radiobutton2:
            change=2;		
		    break;
        case R.id.radiobutton3:
        	change=3;
		    break;		
        case R.id.queren:
            xutls();		
		break;
		}
	}
	public void xutls(){
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("type","comment");
		params.put("id",id);
		params.put("content",edittext.getText().toString());
		// The int becomes a string by concatenation: 3 gives "3".
		params.put("commstar",change+"");
		AddStableParams.addStableParams(params);
			new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
						
				@Override
				public void onSuccessed(JSONObject joRe) {
					try {
						if(joRe.getString("state").equals("1")){
							Futil.setMessage(context, joRe.getString("return_data"));
							finish();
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
}
