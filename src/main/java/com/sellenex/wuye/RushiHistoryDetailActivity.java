/*
 * Shows one repair record passed in as the "item" extra and, on each resume, asks the server
 * whether the record can be rated. init fills eleven labelled text views from the record and
 * colours the status line. xutils then posts type comment_type with the record's id and switches
 * the wancheng button and its container between hidden, a rating link and a rated label. The id
 * field links the two steps, and init runs in onCreate, before the first onResume calls xutils.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.RushiHistoryItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RushiHistoryDetailActivity extends Activity implements OnClickListener
{
	private Context context = this;
	private LinearLayout back;
	private Intent intent;
	/**
	 * text1 to text11 show the record's fields in order. wancheng is the rating button, and it
	 * sits inside relativelayout.
	 */
	private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,wancheng;
	private String url = Command.REPAIRS;
	/**
	 * Repair id taken from the passed record. It is sent as repairs_id and handed on to the rating
	 * screen.
	 */
	private String id;
	private RelativeLayout relativelayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rushihistorydetail_activity);
		init();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate re-reads the rating state each time the screen
		// returns to the foreground, for example after the rating screen closes.
		xutils();
	}
	private void init()
	{
		intent = getIntent();
		// The extra must be present, because a null item makes the getId call below throw.
		RushiHistoryItem item = (RushiHistoryItem) intent.getSerializableExtra("item");
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		wancheng = (TextView) findViewById(R.id.wancheng);
		id = item.getId();
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text8 = (TextView) findViewById(R.id.text8);
		text9 = (TextView) findViewById(R.id.text9);
		text10 = (TextView) findViewById(R.id.text10);
		text11 = (TextView) findViewById(R.id.text11);
		// Amounts get a "元" suffix, for example a cost of 50 shows as "费用金额:\t50元".
		text1.setText("报修项目:\t"+item.getRepairs_content());
		text2.setText("费用金额:\t"+item.getRepairs_cost()+"元");
		text3.setText("服务费:\t"+item.getServe_cost()+"元");
		text4.setText("最终费用:\t"+item.getFinal_cost()+"元");
		text5.setText("联系电话:\t"+item.getOrder_phone());
		text6.setText("预约时间:\t"+item.getOrder_time());
		text7.setText("问题描述:\t"+item.getOrder_info());
		text8.setText("维修状态:\t"+item.getRepairs_style());
		// Only these four status strings change the colour. Any other value keeps the colour from
		// the layout.
		if(item.getRepairs_style().equals("未处理")){
			text8.setTextColor(context.getResources().getColor(R.color.item_orange));			
		}else if(item.getRepairs_style().equals("处理中")){
			text8.setTextColor(context.getResources().getColor(R.color.item_yellow));
		}else if(item.getRepairs_style().equals("处理失败")){
			text8.setTextColor(context.getResources().getColor(R.color.item_red));
		}else if(item.getRepairs_style().equals("处理完成")){
			text8.setTextColor(context.getResources().getColor(R.color.item_green2));
		}
		text9.setText("维修人员姓名:\t"+item.getRepairs_name());
		text10.setText("维修人员电话:\t"+item.getRepairs_phone());
		text11.setText("维修结果描述:\t"+item.getRepairs_info());
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void setListener()
	{		
		back.setOnClickListener(this);
	}
	
	private void xutils(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "comment_type");
		map.put("repairs_id", id);	
		AddStableParams.addStableParams(map);	
		new GetJSONObjectPostUtil(url, map, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					// Only state 1 changes the button. Other states leave it as it was.
					if(state.equals("1")){
						String return_data = result.getString("return_data");
						// "0" hides the button and its container. "1" shows "去评价", which opens the
						// rating screen. "2" shows "已评价" and removes the click listener. Any other
						// value leaves visibility as the layout defines it.
						if(return_data.equals("0")){
							wancheng.setVisibility(View.GONE);
							relativelayout.setVisibility(View.GONE);
						}else if(return_data.equals("1")){
							wancheng.setVisibility(View.VISIBLE);
							relativelayout.setVisibility(View.VISIBLE);
							wancheng.setBackgroundColor(getResources().getColor(R.color.orange));
							wancheng.setText("去评价");
							wancheng.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The listener reads id when clicked and passes it as the "id"
									// extra to WeixiuGoPingjiaActivity.
									intent = new Intent(context,WeixiuGoPingjiaActivity.class);
									intent.putExtra("id", id);
									startActivity(intent);
								}
							});
						}else if(return_data.equals("2")){
							wancheng.setVisibility(View.VISIBLE);
							relativelayout.setVisibility(View.VISIBLE);
							wancheng.setBackgroundResource(R.drawable.wbtn);
							wancheng.setText("已评价");
							wancheng.setOnClickListener(null);
						}
						
					}
				} catch (JSONException e) {
					// A response missing state or return_data is only logged, and the button is
					// left unchanged.
					e.printStackTrace();
				}
				
			}
			
			// Failures are ignored, so the button keeps whatever the layout or an earlier response
			// set.
			@Override
			public void onFailed(HttpException error, String msg) {
			}
		}).getHttpHandler();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		}
	}
}
