/*
 * Runs an endless 0-to-1 animator whose value drives onDraw, which paints RINGS rings at staggered
 * phases, each growing and fading over one cycle behind the children. Stopping, or leaving the
 * window, cancels the animator and redraws without rings.
 */
package com.sellenex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that, while recording, draws rings spreading out from its centre and fading (behind its
 * children, e.g. the microphone button).
 */
public class RippleLayout extends RelativeLayout {

    /**
     * Three rings, a third of a cycle apart; one cycle lasts DURATION ms.
     */
    private static final int RINGS = 3;
    private static final long DURATION = 2400;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw unless this is cleared.
        setWillNotDraw(false);
        mPaint.setColor(Color.rgb(46, 160, 100));
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void startRippleAnimation() {
        // A second start while running would stack animators.
        if (isRippleAnimationRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redraw so onDraw, finding no animator, leaves the rings off.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRippleAnimationRunning()) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // At phase 0.5 the rings sit at t 0.5, 0.83 and 0.17; each radius is t times half the
            // shorter side and alpha 120×(1−t), so t 0.5 draws at alpha 60.
            float t = (mPhase + i / (float) RINGS) % 1f;
            mPaint.setAlpha((int) (120 * (1 - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * t, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRippleAnimation();
    }
}
