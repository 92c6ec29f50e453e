package com.sellenex.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellenex.meilin.R;

/**
 * Shake for coupons (the coupon tab of the shake screens): a shake plays the split animation, vibrates,
 * is recorded in ShakeHistory and, two seconds later, opens the coupon result screen ShakeCouponsOpen.
 * The tab row switches to the other shake screens (this one finishes); shezhi opens SetUp.
 */
public class ShakeCoupons extends Activity implements View.OnClickListener {
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	protected ImageView back, shezhi, shake_lingju, shake_youhuiquan, shake_xiaoqu;
	private Vibrator mVibrator;
	private ShakeListener mShakeListener;
	private final Handler handler = new Handler();
	private boolean mResumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_neighbors);
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		back = (ImageView) findViewById(R.id.back);
		shezhi = (ImageView) findViewById(R.id.shezhi);
		shake_lingju = (ImageView) findViewById(R.id.shake_lingju);
		shake_youhuiquan = (ImageView) findViewById(R.id.shake_youhuiquan);
		shake_xiaoqu = (ImageView) findViewById(R.id.shake_xiaoqu);
		shake_lingju.setImageResource(R.drawable.yy1x_02);
		shake_youhuiquan.setImageResource(R.drawable.yy1x_03);
		shake_xiaoqu.setImageResource(R.drawable.yy1x_04);
		markTab();
		back.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		shake_lingju.setOnClickListener(this);
		shake_youhuiquan.setOnClickListener(this);
		shake_xiaoqu.setOnClickListener(this);

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				onShakeDetected();
			}
		});
	}

	private void onShakeDetected() {
		startAnim();
		// No further shakes while the animation and vibration run.
		mShakeListener.stop();
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
		ShakeHistory.record(this, shakeName());
		handler.postDelayed(new Runnable() {
			public void run() {
				mVibrator.cancel();
				if (mResumed) {
					mShakeListener.start();
				}
				afterShake();
			}
		}, 2000);
	}

	/** Shows this screen's tab as the selected one. */
	protected void markTab() {
		shake_youhuiquan.setImageResource(R.drawable.yy1x_033);
	}

	/** The name a shake on this screen is recorded under in ShakeHistory. */
	protected String shakeName() {
		return "摇优惠券";
	}

	/** What a shake leads to once the animation has run. */
	protected void afterShake() {
		startActivity(new Intent(this, ShakeCouponsOpen.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shezhi:
			startActivity(new Intent(this, SetUp.class));
			break;
		case R.id.shake_lingju:
			open(ShakeNeighbors.class);
			break;
		case R.id.shake_youhuiquan:
			open(ShakeCoupons.class);
			break;
		case R.id.shake_xiaoqu:
			open(ShakeResidentialQuarters.class);
			break;
		}
	}

	private void open(Class<?> screen) {
		if (screen != getClass()) {
			startActivity(new Intent(this, screen));
			finish();
		}
	}

	/** Bound by android:onClick in the layout. */
	public void shake_activity_back(View v) {
		finish();
	}

	/** Bound by android:onClick in the layout: plays the shake animation without a shake. */
	public void linshi(View v) {
		startAnim();
	}

	/** The upper half moves up and back, the lower half down and back, over 2000 ms. */
	private void startAnim() {
		mImgUp.startAnimation(split(-0.5f));
		mImgDn.startAnimation(split(0.5f));
	}

	private static AnimationSet split(float by) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, by);
		out.setDuration(1000);
		TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -by);
		in.setDuration(1000);
		in.setStartOffset(1000);
		set.addAnimation(out);
		set.addAnimation(in);
		return set;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		mShakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		mShakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
}
