/*
 * Draws a round gauge whose water level rises with mProgress / mMaxProgress, with a sine-shaped
 * surface that scrolls while mWaving is set. animateWave posts mWaveStep, which advances
 * mWaveOffset, invalidates and reposts itself every 40 ms until stopWave clears the flag.
 * Detaching drops the pending step, and reattaching reposts it if the view is still waving. Each
 * onDraw rebuilds the wave path, clips it to the circle, then draws the ring and the percentage on
 * top.
 */
package cn.fenvelia.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress gauge filled with water up to the progress (0 to max, 100 by default), the
 * water's surface waving once animateWave() is called, and the percentage written in the middle.
 */
public class WaterWaveProgress extends View {

    /**
     * Kept within 0..mMaxProgress by setProgress and setMaxProgress.
     */
    private int mProgress;
    private int mMaxProgress = 100;
    /**
     * Fraction of one wavelength, in [0, 1), added to the sine phase so the surface appears to
     * move sideways.
     */
    private float mWaveOffset;
    private boolean mWaving;
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWave = new Path();
    private final Path mClip = new Path();

    private final Runnable mWaveStep = new Runnable() {
        @Override
        public void run() {
            if (!mWaving) {
                return;
            }
            // Each step adds 0.04, so one full wavelength takes 25 steps, about one second at 40
            // ms per step. The modulo keeps the value below 1.
            mWaveOffset = (mWaveOffset + 0.04f) % 1f;
            invalidate();
            postDelayed(this, 40);
        }
    };

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWaterPaint.setColor(Color.rgb(70, 170, 240));
        mBgPaint.setColor(Color.rgb(230, 240, 250));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        mRingPaint.setColor(Color.rgb(70, 170, 240));
        mTextPaint.setColor(Color.rgb(40, 40, 40));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // With max 100, an input of 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(mMaxProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // The floor of 1 keeps the divisions in onDraw from dividing by zero.
        mMaxProgress = Math.max(1, maxProgress);
        // Lowering the maximum pulls the current progress down to it.
        mProgress = Math.min(mProgress, mMaxProgress);
        invalidate();
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    /** Starts the surface waving. */
    public void animateWave() {
        // The guard stops a second mWaveStep chain from starting, which would double the scroll
        // speed.
        if (!mWaving) {
            mWaving = true;
            post(mWaveStep);
        }
    }

    public void stopWave() {
        mWaving = false;
        removeCallbacks(mWaveStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mWaveStep);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWaving) {
            // Removing first leaves exactly one step pending.
            removeCallbacks(mWaveStep);
            post(mWaveStep);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke width is taken off so the ring fits inside the view.
        float r = size / 2f - mRingPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, mBgPaint);

        // Example: with r = 100, cy = 100 and progress 25 of 100, level = 100 + 100 - 50 = 150.
        // That is a quarter of the way up from the bottom edge at 200.
        float level = cy + r - 2 * r * mProgress / (float) mMaxProgress;
        float amplitude = r * 0.06f;
        float waveLength = 2 * r;
        mWave.reset();
        mWave.moveTo(cx - r, level);
        // Samples every 4 px across the diameter. Because waveLength is 2r, exactly one sine
        // period spans the circle.
        for (float x = cx - r; x <= cx + r; x += 4) {
            double phase = 2 * Math.PI * ((x - cx + r) / waveLength + mWaveOffset);
            mWave.lineTo(x, level + (float) (amplitude * Math.sin(phase)));
        }
        // Drops to the bottom edge so the area under the surface is filled.
        mWave.lineTo(cx + r, cy + r);
        mWave.lineTo(cx - r, cy + r);
        mWave.close();
        mClip.reset();
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
        // Saving and restoring confines the clip to the water, so the ring and text are drawn
        // unclipped.
        int save = canvas.save();
        canvas.clipPath(mClip);
        canvas.drawPath(mWave, mWaterPaint);
        canvas.restoreToCount(save);

        canvas.drawCircle(cx, cy, r, mRingPaint);
        // The long multiply avoids int overflow for large progress values. Example: 1 of 3 gives
        // 33.
        int percent = (int) (100L * mProgress / mMaxProgress);
        // Offsetting the baseline by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(percent + "%", cx, cy + mTextPaint.getTextSize() / 3, mTextPaint);
    }
}
