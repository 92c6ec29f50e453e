/*
 * A custom view that draws a six-sector wheel and spins it to a chosen sector. onDraw paints the
 * sectors rotated by mAngle, then draws the fixed pointer on top. startRotate animates mAngle,
 * redrawing on each frame, and passes the sector index to the listener when the spin ends.
 * mRotating blocks a second spin until the first one has ended.
 */
package com.sellenex.my.choujiang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The lucky-draw wheel: six sectors (no prize, 10元, 100元, 2元, 50元, 5元) under a pointer at the
 * top. startRotate(position) spins a few turns and stops with that sector under the pointer, then
 * tells the AnimationEndListener.
 */
public class LotteryDisk extends View {

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    /**
     * Labels in drawing order: before rotation, sector i covers -90 + i*60 to -90 + (i+1)*60
     * degrees.
     */
    private static final String[] ITEMS = {"谢谢参与", "10元", "100元", "2元", "50元", "5元"};
    /**
     * Sectors alternate these two colours by index; with six sectors, the last and first sectors
     * also differ.
     */
    private static final int[] COLORS = {Color.rgb(255, 196, 80), Color.rgb(255, 120, 90)};

    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPointer = new Path();
    private float mAngle;
    private boolean mRotating;
    private AnimationEndListener mListener;

    public LotteryDisk(Context context) {
        this(context, null);
    }

    public LotteryDisk(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPointerPaint.setColor(Color.rgb(200, 30, 30));
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    public boolean isRotating() {
        return mRotating;
    }

    /** Spins and stops on the sector at position (0 = no prize). */
    public void startRotate(final int position) {
        if (mRotating) {
            return;
        }
        // Out-of-range positions are clamped, so -1 becomes 0 and 9 becomes 5; the listener
        // receives the clamped index.
        final int index = Math.max(0, Math.min(ITEMS.length - 1, position));
        float sweep = 360f / ITEMS.length;
        // Sector i is drawn from -90 + i*sweep; its middle comes under the pointer (at -90) when the
        // disk is turned by -(i + 0.5) * sweep.
        float stopAt = 360f - (index + 0.5f) * sweep;
        // Starting from the angle mod 360 keeps the picture where it is and stops mAngle from
        // growing with each spin.
        float start = mAngle % 360f;
        // For index 2, stopAt = 360 - 2.5*60 = 210 and end = 2010. Sector 2's middle, at 60
        // degrees, turns to 270, which is the pointer's -90. Since start lies in [0, 360), each
        // spin covers between four and six turns.
        float end = 360f * 5 + stopAt;
        mRotating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the listener runs, so the listener may start the next spin.
                mRotating = false;
                if (mListener != null) {
                    mListener.endAnimation(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses 92% of half the smaller side, so the wheel fits a non-square view with a margin.
        float r = size / 2f * 0.92f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / ITEMS.length;
        // Only the sectors are rotated; restore leaves the pointer upright at the top.
        canvas.save();
        canvas.rotate(mAngle, cx, cy);
        for (int i = 0; i < ITEMS.length; i++) {
            mSectorPaint.setColor(COLORS[i % COLORS.length]);
            float startAngle = -90 + i * sweep;
            canvas.drawArc(mOval, startAngle, sweep, true, mSectorPaint);
            double mid = Math.toRadians(startAngle + sweep / 2);
            // Labels sit at 62% of the radius on each sector's middle line. Adding a third of the
            // text size lowers the baseline so the text looks vertically centred.
            canvas.drawText(ITEMS[i], cx + (float) (Math.cos(mid) * r * 0.62),
                    cy + (float) (Math.sin(mid) * r * 0.62) + mTextPaint.getTextSize() / 3, mTextPaint);
        }
        canvas.restore();
        mPointer.reset();
        // The pointer is a triangle from just above the rim down to 80% of the radius above the
        // centre, so it overlaps the top of the wheel.
        mPointer.moveTo(cx - r * 0.08f, cy - r - r * 0.02f);
        mPointer.lineTo(cx + r * 0.08f, cy - r - r * 0.02f);
        mPointer.lineTo(cx, cy - r * 0.8f);
        mPointer.close();
        canvas.drawPath(mPointer, mPointerPaint);
    }
}
