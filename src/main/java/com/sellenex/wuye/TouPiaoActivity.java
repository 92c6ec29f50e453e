/*
 * Vote list screen that binds its views and routes taps to other screens. The search text opens
 * SearchActivity, the publish image opens FabuTouPiaoActivity, and back closes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.yunchart.ovactivity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class TouPiaoActivity extends Activity implements View.OnClickListener {
	private Context context ;
	private ListView listView1,listView2;
	private ImageView back;
	private TextView search_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.toupiao_activity);

		init();
		// Must run after init, because setListener uses search_text and back, which init assigns.
		setListener();

	}

	private void setListener() {
		search_text.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		context = TouPiaoActivity.this;
		// The publish image gets its listener here directly, while search and back get theirs in
		// setListener.
		findViewById(R.id.fabu_img).setOnClickListener(this);

		search_text = (TextView) findViewById(R.id.search_text);
		listView1=(ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		back = (ImageView) findViewById(R.id.back);

		// Builds eleven strings in a list local to this method: one "1" followed by ten "0".
		List<String> data = new ArrayList<>();
		data.add("1");
		for(int i=0;i<10;i++){
			data.add("0");
		}
	}
	/**
	 * Called when a view has been clicked.
	 *
	 * @param v
	 *            The view that was clicked.
	 */
	public void onClick(View v) {
		// Targets are told apart by view id; an id not listed falls to default and does nothing.
		switch (v.getId()) {
		 case R.id.search_text:
			 startActivity(new Intent(context, SearchActivity.class));
			 break;
        case R.id.back:

            finish();
            break;
        case R.id.fabu_img:
			startActivity(new Intent(context, FabuTouPiaoActivity.class));
			break;

		default:
			break;
		}
	}

}
