/*
 * Gift exchange screen: the back icon closes it and the tijiao view opens ExchangeRecord. initView
 * finds the views and fills mMessageItems with sample address items, while initClick attaches the
 * click handlers. initView must run first, because initClick uses the views it finds.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class GiftExchange extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private CustomSwipeListView mListView;
	/**
	 * Created with the field, so initView can add to it without any null check.
	 */
	private List<HistoryListItemObject> mMessageItems = new ArrayList<HistoryListItemObject>();
	private ImageView back;
	private TextView linew,tijiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_gift_exchange);
		initView();
		initClick();
	}
	private void initClick() {
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}
	private void initView() {
		mListView = (CustomSwipeListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.back);
		tijiao=(TextView)findViewById(R.id.tijiao);
		// The loop bound is 1, so exactly one sample item, carrying a fixed address string, is
		// added.
		for (int i = 0; i < 1; i++) {
			HistoryListItemObject item = new HistoryListItemObject();
			item.setMsg("示例市示例区示例路1-101");
			mMessageItems.add(item);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			startActivity(new Intent(GiftExchange.this,ExchangeRecord.class));
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
