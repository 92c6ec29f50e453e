/*
 * Draws the recording time bar frame by frame. startAnimation stores the start time on the uptime
 * clock. Each onDraw measures the elapsed time from it, draws a bar centred in the view whose
 * width is the share of mMaxTime still left, and asks for the next frame with
 * postInvalidateOnAnimation. The loop ends when the time runs out or stopAnimation clears
 * mRunning, after which nothing is drawn.
 */
package com.sellenex.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The video-recording time bar: while recording it shrinks from both ends toward the middle over
 * the maximum time; it is drawn in the "too short" colour until the minimum time has passed.
 */
public class RecoderProgress extends View {

    private int mMaxTime = 10000;
    private int mMinTime = 3000;
    private int mProgressColor = 0xff00ff00;
    private int mLowColor = 0xfffc2828;
    /**
     * Uptime clock, so changing the wall clock does not affect the bar.
     */
    private long mStartedAt;
    private boolean mRunning;
    private final Paint mPaint = new Paint();

    public RecoderProgress(Context context) {
        super(context);
    }

    public RecoderProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecoderProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Milliseconds. */
    public void setMaxTime(int maxTime) {
        mMaxTime = Math.max(1, maxTime);
    }

    /** Milliseconds. */
    public void setMinRecordertime(int minTime) {
        mMinTime = Math.max(0, minTime);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
    }

    public void setLowMinTimeProgressColor(int color) {
        mLowColor = color;
    }

    public void startAnimation() {
        mStartedAt = SystemClock.uptimeMillis();
        mRunning = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stopAnimation() {
        mRunning = false;
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartedAt;
        // mRunning is cleared here, so isRunning turns false only once a frame is drawn after the
        // time is up.
        if (elapsed >= mMaxTime) {
            mRunning = false;
            return;
        }
        // With max 10000, elapsed 2500 and a 400 px width: left 0.75, half 150, and the bar spans
        // 50..350 in the low colour because 2500 < 3000.
        float left = 1f - elapsed / (float) mMaxTime;
        float half = getWidth() * left / 2f;
        mPaint.setColor(elapsed < mMinTime ? mLowColor : mProgressColor);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
        // Asks for the next frame; since this runs only while recording, the redraw loop stops by
        // itself.
        postInvalidateOnAnimation();
    }
}
