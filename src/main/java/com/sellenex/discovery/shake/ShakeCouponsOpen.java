/*
 * Result screen reached after a coupon shake, showing a settings icon, a back arrow and three tab
 * images. onCreate inflates the layout, init resolves all five views and initListerner then routes
 * every click to the single onClick switch. init must run first, because registering listeners on
 * unresolved fields would throw.
 */
package com.sellenex.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellenex.meilin.R;

public class ShakeCouponsOpen extends Activity implements View.OnClickListener {
	private ImageView shezhi, back, shake_lingju, shake_youhuiquan, shake_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_coupons_open);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back simply closes this screen and returns to whatever started it.
		case R.id.back:
			finish();
			break;
		// Settings opens on top without finishing, so leaving SetUp comes back here.
		case R.id.shezhi:
			startActivity(new Intent(ShakeCouponsOpen.this, SetUp.class));
			break;
		// Each tab starts its own screen and finishes this one, so the result screen is replaced
		// rather than stacked; ids outside these five cases fall through the switch and are
		// ignored.
		case R.id.shake_lingju:
			startActivity(new Intent(ShakeCouponsOpen.this,
					ShakeNeighbors.class));
			finish();
			break;
		case R.id.shake_youhuiquan:
			startActivity(new Intent(ShakeCouponsOpen.this,
					ShakeCoupons.class));
			finish();
			break;
		case R.id.shake_xiaoqu:
			startActivity(new Intent(ShakeCouponsOpen.this,
					ShakeResidentialQuarters.class));
			finish();
			break;
		}
	}

}
