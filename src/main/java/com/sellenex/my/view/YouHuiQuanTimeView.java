/*
 * Shows a countdown that ticks through a Runnable reposted each second on the view. reStart fixes
 * an end time on the elapsedRealtime clock. Each tick formats the time left until it runs out,
 * then shows the expired text and stops.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A coupon's expiry countdown: reStart(seconds) counts down once a second as HH:mm:ss and shows
 * "已过期" when the time is up.
 */
public class YouHuiQuanTimeView extends TextView {

    private long mEndAt;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            // elapsedRealtime is unaffected by changes to the wall clock, so the countdown cannot
            // jump when the user sets the time.
            long left = mEndAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mTicking = false;
                setText("已过期");
                return;
            }
            long s = left / 1000;
            // For example, 3,725,400 ms left gives s = 3725 and shows 01:02:05. Hours are not
            // wrapped at 24.
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60));
            postDelayed(this, 1000);
        }
    };

    public YouHuiQuanTimeView(Context context) {
        super(context);
    }

    public YouHuiQuanTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouHuiQuanTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts down the given number of seconds. */
    public void reStart(long seconds) {
        removeCallbacks(mTick);
        // Negative input is clamped to zero, which shows the expired text on the first tick.
        mEndAt = SystemClock.elapsedRealtime() + Math.max(0, seconds) * 1000;
        mTicking = true;
        // Runs at once so the text appears without waiting a second.
        mTick.run();
    }

    public void stop() {
        mTicking = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending tick is removed. mTicking stays set, so reattaching resumes, and the
        // time spent detached still counts because it is measured from mEndAt.
        removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTicking) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }
}
