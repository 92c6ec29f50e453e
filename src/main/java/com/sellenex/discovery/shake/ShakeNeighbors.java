/*
 * Shake screen for finding neighbours: onCreate wires the tab images, title buttons, a sliding
 * drawer and a ShakeListener, and onResume and onPause start and stop that listener with the
 * activity's visibility. When the listener calls onShake, the two image halves split apart and
 * rejoin, the phone vibrates and the listener is paused, and after 2000 ms a posted runnable
 * cancels the vibration, restarts the listener and opens ShakeNeighborsOpen. The Handler is shared
 * between that posting and onDestroy, which clears it.
 */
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;

public class ShakeNeighbors extends Activity {
	private SlidingDrawer mDrawer;
	private Button mDrawerBtn;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private RelativeLayout mTitle;
	private ImageView back;
	private ImageView shezhi;
	private ImageView shake_lingju;
	private ImageView shake_youhuiquan;
	private ImageView shake_xiaoqu;
	Vibrator mVibrator;
	ShakeListener mShakeListener = null;
	/**
	 * A single Handler lets onDestroy drop every pending delayed runnable with one call.
	 */
	private final Handler mHandler = new Handler();
	boolean isChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.discovery_shake_neighbors);

		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		back = (ImageView) findViewById(R.id.back);
		// The title bar is taken as the back arrow's parent, so the layout must keep back directly
		// inside a RelativeLayout or this cast throws.
		mTitle = (RelativeLayout) back.getParent();
		shezhi = (ImageView) findViewById(R.id.shezhi);
		shake_lingju = (ImageView) findViewById(R.id.shake_lingju);
		shake_youhuiquan = (ImageView) findViewById(R.id.shake_youhuiquan);
		shake_xiaoqu = (ImageView) findViewById(R.id.shake_xiaoqu);
		// Each tab listener resets all three tab images and gives only the pressed one its
		// alternate drawable, so exactly one tab looks selected after any click.
		shake_lingju.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shake_lingju.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_022));
				shake_youhuiquan.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_03));
				shake_xiaoqu.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_04));
			}
		});
		shake_youhuiquan
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shake_lingju.setImageDrawable(getResources()
								.getDrawable(R.drawable.yy1x_02));
						shake_youhuiquan.setImageDrawable(getResources()
								.getDrawable(R.drawable.yy1x_033));
						shake_xiaoqu.setImageDrawable(getResources()
								.getDrawable(R.drawable.yy1x_04));
					}
				});
		shake_xiaoqu.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shake_lingju.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_02));
				shake_youhuiquan.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_03));
				shake_xiaoqu.setImageDrawable(getResources().getDrawable(
						R.drawable.yy1x_044));
			}
		});
		back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ShakeNeighbors.this, HomeActivity.class));
			}
		});
		shezhi.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ShakeNeighbors.this, SetUp.class));
			}
		});

		mDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		mDrawerBtn = (Button) findViewById(R.id.handle);

		// Opening the drawer slides the title bar up by its own full height (-1.0 relative to
		// self) in 200 ms, and fillAfter keeps it in that hidden spot afterwards.
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.kk1x_888));
				TranslateAnimation tranLocal = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				tranLocal.setDuration(200);
				tranLocal.setFillAfter(true);
				mTitle.startAnimation(tranLocal);

			}
		});

		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.kk1x_888));
				// Closing runs the reverse move from -1.0 back to 0; fillAfter is false because
				// the end position is already the view's real layout position.
				TranslateAnimation tranLocal = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				tranLocal.setDuration(200);
				tranLocal.setFillAfter(false);
				mTitle.startAnimation(tranLocal);

			}
		});

		mShakeListener = new ShakeListener(this);

		// Only the callback is registered here; listening itself starts in onResume.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				startAnim();
				// Stopping the listener right away keeps further shakes from restarting the 2000
				// ms sequence while it is still running.
				mShakeListener.stop();
				startVibrato();
				// The 2000 ms delay equals the length of startAnim (1000 ms out plus 1000 ms
				// back), so the next screen opens once the halves have closed.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"抱歉，暂时没有找到\n在同一时刻摇一摇的人。\n再试一次吧！",
								10);
						// Cancelling here is a safeguard; the one-shot pattern has already ended
						// by 1400 ms.
						mVibrator.cancel();
						mShakeListener.start();
						startActivity(new Intent(ShakeNeighbors.this,
								ShakeNeighborsOpen.class));
					}
				}, 2000);
			}
		});
	}

	/**
	 * Each half moves in two 1000 ms steps inside an AnimationSet: the upper half travels -0.5 of
	 * its height, then +0.5 starting at offset 1000, so the net move is 0 and it ends where it
	 * began; the lower half mirrors this with +0.5 then -0.5.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		final TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimup0.setDuration(1000);
		final TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		// The start offset delays the return step until the outward step is over, so they run back
		// to back and not at the same time.
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		final TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimdn0.setDuration(1000);
		final TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	public void startVibrato() {
		// The pattern alternates off and on times starting with a delay: wait 500, vibrate 200,
		// wait 500, vibrate 200, about 1400 ms in total, and repeat index -1 plays it only once.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	/**
	 * The single View parameter is the signature an android:onClick attribute in XML requires,
	 * which linshi below also follows.
	 */
	public void shake_activity_back(View v) {
		this.finish();
	}

	public void linshi(View v) {
		startAnim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check covers the case where onCreate did not get far enough to create the
		// listener.
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the Handler drops a delayed runnable that is still pending, so it cannot
		// restart the listener or start an activity after this one is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}
}
