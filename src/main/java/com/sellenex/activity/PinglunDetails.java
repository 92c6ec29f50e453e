/*
 * Screen with a back button, a text view and a network image view; onCreate sets the layout and
 * makes back finish the activity. xults posts a "comment_list" query with dpage, the stored
 * BBS_ID, the member id and the session key. On a state "1" reply it walks return_data.list and
 * reads each entry's id, names and content into local variables. A failed request gets an empty
 * handler.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.PinglunDetailsItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinglunDetails extends Activity implements View.OnClickListener{
	 
	private String url = Command.BBS;
	private Context context;
	private LoadNetImageView tu;
	private LinearLayout back; 
	/**
	 * Page number sent as dpage. It stays 1, since no code here changes it.
	 */
	private int dpage = 1;
	private TextView neirong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglundetails);
		context = this;
		initView();
		initLinear();
	}
	
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);		
		neirong = (TextView) findViewById(R.id.neirong);
		tu = (LoadNetImageView) findViewById(R.id.tu);
	}

	private void initLinear() {
		back.setOnClickListener(this);
	}
	
	public void xults() {
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("type", "comment_list");
		params.put("dpage",dpage+"");
		// The board id comes from the value stored under Command.BBS_ID, not from the intent.
		params.put("bbs_id",Futil.getValue(context, Command.BBS_ID, 2).toString());
		AddStableParams.addStableParams(params);
		// Member id and session key are put after AddStableParams, so they replace any value it
		// set under the same keys.
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
				@Override
				public void onSuccessed(JSONObject result) {
					try {
						PinglunDetailsItem item;
						// Only state "1" is read. Other states, and any JSONException, leave the
						// screen as it is.
						String str = result.getString("state");
						if(str.equals("1")){
							String id,quote_member_name,quote_content,member_name;
							JSONObject object1 = result.getJSONObject("return_data");
							JSONArray array = object1.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								item = new PinglunDetailsItem();
								id = array.getJSONObject(i).getString("id");
								quote_member_name = array.getJSONObject(i).getString("quote_member_name");
								quote_content = array.getJSONObject(i).getString("quote_content");
								member_name = array.getJSONObject(i).getString("member_name");
								quote_content = array.getJSONObject(i).getString("content");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailed(HttpException error, String msg) {
					
				}
			}).getHttpHandler();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		default:
			break;
		}
	}
}
