package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The lucky-draw countdown on the home page. setTime gives the milliseconds to count down and
 * reStart starts counting, showing HH:mm:ss. stop(text) stops and shows a word instead; when
 * reStart follows a stop, the word stays while the time runs (a draw in progress counting to its
 * end). When a countdown to the start ends the view reads "活动进行中"; when a running draw's time
 * ends it reads "活动已结束".
 */
public class TimeView extends TextView {

    private static final String RUNNING = "活动进行中";
    private static final String OVER = "活动已结束";

    private long mRemaining;
    private long mEndAt;
    private boolean mTicking;
    private boolean mShowWord;
    private boolean mStoppedSinceStart;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            long left = mEndAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mTicking = false;
                setText(mShowWord ? OVER : RUNNING);
                mShowWord = true;
                return;
            }
            if (!mShowWord) {
                setText(format(left));
            }
            postDelayed(this, 1000);
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Milliseconds left, counted from the next reStart(). */
    public void setTime(long millis) {
        mRemaining = Math.max(0, millis);
    }

    public void reStart() {
        removeCallbacks(mTick);
        mShowWord = mStoppedSinceStart;
        mStoppedSinceStart = false;
        mEndAt = SystemClock.elapsedRealtime() + mRemaining;
        mTicking = true;
        mTick.run();
    }

    /** Stops counting and shows text. */
    public void stop(String text) {
        removeCallbacks(mTick);
        mTicking = false;
        mShowWord = true;
        mStoppedSinceStart = true;
        setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
