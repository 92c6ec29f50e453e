/*
 * Reads the exchange record from the intent once in onCreate and writes each field into its
 * labelled text view; after that the screen's only interaction is the back button.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;

import item.DuihuanjiluItem;

/**
 * One gift exchange of the user, handed over by DuihuanjiluListActivity as the "item" extra: the
 * gift, quantity, points each and in all, its state and when it was made.
 */
public class DuihuanDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private TextView name, num, price, total, status, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuandetail_activity);
		Sysapplication.getInstance().addActivity(this);
		back = (LinearLayout) findViewById(R.id.back);
		name = (TextView) findViewById(R.id.duihuan_name);
		num = (TextView) findViewById(R.id.duihuan_num);
		price = (TextView) findViewById(R.id.duihuan_price);
		total = (TextView) findViewById(R.id.duihuan_total);
		status = (TextView) findViewById(R.id.duihuan_status);
		time = (TextView) findViewById(R.id.duihuan_time);
		back.setOnClickListener(this);
		// If the extra is missing, no text is set and the views keep what the layout gives them.
		DuihuanjiluItem item = (DuihuanjiluItem) getIntent().getSerializableExtra("item");
		if (item != null) {
			name.setText(item.getName());
			// Labels are joined by string concatenation, so a null field shows as the word "null".
			num.setText("数量：" + item.getNum());
			price.setText("单价：" + item.getPrice() + " 积分");
			total.setText("合计：" + item.getTotal() + " 积分");
			status.setText("状态：" + item.getStatus());
			time.setText("兑换时间：" + item.getTime());
		}
	}

	@Override
	public void onClick(View v) {
		// Back is the only view registered with this listener.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
