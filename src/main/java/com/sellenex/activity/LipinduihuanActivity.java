/*
 * Gift redemption screen. On creation it fetches details (type "gifts_info") for the gift named by
 * the "ids" string extra, fills the detail panel, makes it visible, and keeps the per-unit points
 * price in pricenum. The plus and minus buttons keep the quantity between 1 and 50 and show
 * quantity times pricenum as the points cost. Confirm posts type "submit" with the integer "id"
 * extra, the quantity and the remark. On success it saves the returned value under
 * Command.MEMBER_INTEGRAL and closes. The lookup and the submission take the gift from two
 * different extras.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class LipinduihuanActivity extends Activity implements View.OnClickListener{
	private Context context;
	private Intent intent;
	private String url=Command.INTEGRAL;
	
	private TextView text_name,text_jiage,text_jifen,text_miaoshu,text_num;
	private LinearLayout linearlayout;
	private ImageView imageView_jia,imageView_jian;//加一件，减一件
	private EditText beizhu;
	private LinearLayout back;
	private Button queren;
	
	/**
	 * Read from the "id" int extra, which gives 1 when absent; only xults2 sends it.
	 */
	private int id;
	/**
	 * Re-read from text_num on every tap, so the displayed text is what actually holds the
	 * quantity.
	 */
	private int num;
	private String ids;//gifts_id礼品编号
	/**
	 * Stays null until the details load, so taps before then change only the quantity and not the
	 * cost.
	 */
	private String pricenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lipinduihuan_activity);
		init();
		setListener();
		xults();
	}
	private void init() {
		context=this;
		intent=getIntent();
		id=intent.getIntExtra("id", 1);//礼品ID
		ids=intent.getStringExtra("ids");
		
		linearlayout=(LinearLayout) findViewById(R.id.lipin_lin);
		beizhu=(EditText) findViewById(R.id.beizhu);
		back=(LinearLayout) findViewById(R.id.back);
		text_name=(TextView) findViewById(R.id.name);
		text_jiage=(TextView) findViewById(R.id.jiage);
		text_jifen=(TextView) findViewById(R.id.jifen);
		text_miaoshu=(TextView) findViewById(R.id.miaoshu);
		queren=(Button) findViewById(R.id.queren);
		imageView_jia=(ImageView) findViewById(R.id.imageview_jia);
		imageView_jian=(ImageView) findViewById(R.id.imageview_jian);
		text_num=(TextView) findViewById(R.id.text_num);
	}
	private void setListener() {
		imageView_jia.setOnClickListener(this);
		imageView_jian.setOnClickListener(this);
		back.setOnClickListener(this);
		queren.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.queren://确认兑换
			xults2();
			break;
		case R.id.imageview_jian:
			// The floor is 1; for example, tapping minus at 1 leaves 1.
			num=Integer.parseInt(text_num.getText().toString());
			if (num>1) {
				num--;
			}
			text_num.setText(num+"");
			if (pricenum!=null) {
				// pricenum must be integer text, or parseInt throws; for example, a quantity of 3
				// and a pricenum of "200" shows 600.
				text_jifen.setText((num*Integer.parseInt(pricenum))+"");
			}
			break;
		case R.id.imageview_jia:
			num=Integer.parseInt(text_num.getText().toString());
			// The cap is 50; for example, tapping plus at 50 leaves 50.
			if (num<50) {
				num++;
			}
			text_num.setText(num+"");
			if (pricenum!=null) {
				text_jifen.setText((num*Integer.parseInt(pricenum))+"");
			}
			break;
		default:
			break;
		}
	}
	public void xults(){
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "gifts_info");
		params.put("gifts_id", ids);
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					if (result.getString("state").equals("1")) {
						JSONObject object=result.getJSONObject("return_data");
						String name=object.getString("name");
						String price=object.getString("price");
						pricenum=object.getString("pricenum");
						String info=object.getString("info");
						text_name.setText("礼品名称:\t"+name);
						text_jiage.setText("礼品价格:\t"+price);
						// Shows the price for one unit; later taps multiply it by the displayed
						// quantity.
						text_jifen.setText(pricenum);
						// An empty description shows "无" instead of a blank field.
						if (info.equals("")) {
							text_miaoshu.setText("无");
						}else {
							text_miaoshu.setText(info);
						}
						// The detail panel becomes visible only after a successful load.
						linearlayout.setVisibility(View.VISIBLE);
					}else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}public void xults2(){
		// Sends the quantity exactly as text_num shows it and the remark as typed, which may be
		// empty.
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "submit");
		params.put("gifts_id", id+"");
		params.put("gifts_num", text_num.getText().toString());
		params.put("order_desc", beizhu.getText().toString());
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					if (result.getString("state").equals("1")) {
						Futil.setMessage(context, "兑换成功");
						// return_data is saved under Command.MEMBER_INTEGRAL before finish closes
						// the screen.
						Futil.saveValue(context, Command.MEMBER_INTEGRAL, result.getString("return_data"), 2);
						
						
						finish();
						
						
					}else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}
}
