/*
 * Shows a static evaluation screen whose back icon closes it and whose sw text view opens
 * Evaluation; it loads no data and keeps no state beyond its two view references.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

public class EvaluationWant extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView sw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_evaluation2);
		init();
		initListerner();

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		sw=(TextView)findViewById(R.id.sw);
		
	}
	private void initListerner() {
		back.setOnClickListener(this);
		sw.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.sw:
			// Evaluation opens on top, so this screen stays on the back stack beneath it.
			startActivity(new Intent(EvaluationWant.this,Evaluation.class));
			break;
		}
		
	}
	
}
