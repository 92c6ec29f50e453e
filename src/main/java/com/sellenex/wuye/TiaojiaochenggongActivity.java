/*
 * Shows the cost items returned by a repair submission, read from the "item" extra, in a
 * `ListView` through `TiaojiaochenggongAdapter`; the back button closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.TiaojiaochenggongAdapter;
import com.sellenex.meilin.R;

import item.TiaojiaoItem;

import java.util.List;

/**
 * 提交成功后的费用列表界面
 */
public class TiaojiaochenggongActivity extends Activity implements View.OnClickListener{
	private Context context;
	private ListView listView;
	private Intent intent;
	private TextView yijian;
	private LinearLayout back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tijiao_activity);
		init();
		setListener();
	}

	private void init()
	{
		context=this;
		listView=(ListView)findViewById(R.id.listView);
		back=(LinearLayout)findViewById(R.id.back);
		intent=getIntent();
		// `RushiweixiuActivity` puts a first item with cost "1" and no name ahead of the server's
		// items.
		List<TiaojiaoItem> datas=(List<TiaojiaoItem>)intent.getSerializableExtra("item");
		TiaojiaochenggongAdapter adapter=new TiaojiaochenggongAdapter(context, datas);
		listView.setAdapter(adapter);
	}
	
	private void setListener()
	{
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
