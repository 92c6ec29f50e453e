/*
 * Result screen shown after a neighbour shake, with the same five-image title and tab row as the
 * coupon result screen. onCreate inflates the layout, init resolves the views, and initListerner
 * then points every click at the one onClick switch, in that order so no listener is set on a null
 * field.
 */
package com.sellenex.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;

public class ShakeNeighborsOpen extends Activity implements View.OnClickListener {
	private ImageView shezhi, back, shake_lingju, shake_youhuiquan, shake_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_neighbors_open);
		init();
		initListerner();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		shezhi = (ImageView) findViewById(R.id.shezhi);
		shake_lingju = (ImageView) findViewById(R.id.shake_lingju);
		shake_youhuiquan = (ImageView) findViewById(R.id.shake_youhuiquan);
		shake_xiaoqu = (ImageView) findViewById(R.id.shake_xiaoqu);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		shake_lingju.setOnClickListener(this);
		shake_youhuiquan.setOnClickListener(this);
		shake_xiaoqu.setOnClickListener(this);
	}

	/**
	 * This activity is never finished here, so each press pushes a new activity on top of it;
	 * because the intents carry no flags, repeated presses also stack fresh ShakeNeighbors
	 * instances.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back does not call finish; it starts a new ShakeNeighbors, the same target as all
			// three tabs.
			startActivity(new Intent(ShakeNeighborsOpen.this,
					ShakeNeighbors.class));
			break;
		// Settings opens SetUp, and closing SetUp returns to this screen.
		case R.id.shezhi:
			startActivity(new Intent(ShakeNeighborsOpen.this, SetUp.class));
			break;
		case R.id.shake_lingju:
			startActivity(new Intent(ShakeNeighborsOpen.this,
					ShakeNeighbors.class));
			break;
		case R.id.shake_youhuiquan:
			startActivity(new Intent(ShakeNeighborsOpen.this,
					ShakeNeighbors.class));
			break;
		case R.id.shake_xiaoqu:
			startActivity(new Intent(ShakeNeighborsOpen.this,
					ShakeNeighbors.class));
			break;
		}
	}

}
