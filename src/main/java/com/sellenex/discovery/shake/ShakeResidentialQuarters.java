package com.sellenex.discovery.shake;

import android.widget.Toast;

import com.sellenex.meilin.R;

/**
 * Shake for residential quarters (the community tab of the shake screens): the coupon screen's
 * shake (split animation, vibration, ShakeHistory); no community shaking at the same moment is
 * known here, so it then says so.
 */
public class ShakeResidentialQuarters extends ShakeCoupons {

	@Override
	protected void markTab() {
		shake_xiaoqu.setImageResource(R.drawable.yy1x_044);
	}

	@Override
	protected String shakeName() {
		return "摇小区";
	}

	@Override
	protected void afterShake() {
		Toast.makeText(getApplicationContext(), "抱歉，暂时没有找到\n在同一时刻摇一摇的小区。\n再试一次吧！", Toast.LENGTH_LONG).show();
	}
}
