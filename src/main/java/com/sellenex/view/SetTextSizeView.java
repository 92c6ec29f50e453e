/*
 * Draws four evenly spaced stops and a knob at mPosition, and maps touch x to the nearest stop.
 * Dragging only moves the knob; the listener and click handling fire once, on release, with the
 * final index. setDefaultPosition places the knob from code without reporting.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A font-size slider: a line with four stops labelled 小, 标准, 大, 超大. Tapping or dragging moves the
 * knob to the nearest stop and reports its index (0-3) to the listener.
 */
public class SetTextSizeView extends View {

    public interface OnPointResultListener {
        void onPointResult(int position);
    }

    private static final String[] LABELS = {"小", "标准", "大", "超大"};

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts on index 1, the second label.
     */
    private int mPosition = 1;
    private OnPointResultListener mListener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(2));
        mKnobPaint.setColor(Color.rgb(46, 160, 100));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    /** Puts the knob on a stop without calling the listener. */
    public void setDefaultPosition(int position) {
        // Out-of-range input is clamped: 7 becomes 3 and -2 becomes 0.
        mPosition = Math.max(0, Math.min(LABELS.length - 1, position));
        invalidate();
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 60 dp unless the parent's spec limits it; width follows the spec.
        int height = (int) dp(60);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float stopX(int index) {
        float margin = dp(24);
        float width = getWidth() - 2 * margin;
        // Stops span the width less 24 dp each side: at density 2 and width 1000 px, margin 48 and
        // span 904 put stop 2 at 48 + 904×2/3 ≈ 650.7.
        return margin + width * index / (LABELS.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineY = getHeight() * 0.65f;
        canvas.drawLine(stopX(0), lineY, stopX(LABELS.length - 1), lineY, mLinePaint);
        for (int i = 0; i < LABELS.length; i++) {
            canvas.drawCircle(stopX(i), lineY, dp(3), mLinePaint);
            canvas.drawText(LABELS[i], stopX(i), lineY - dp(14), mTextPaint);
        }
        // Drawn last, so the knob covers the stop's dot.
        canvas.drawCircle(stopX(mPosition), lineY, dp(9), mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Strict less-than keeps the lower index on a tie, so a touch exactly midway between stops
        // 1 and 2 gives 1.
        int nearest = 0;
        for (int i = 1; i < LABELS.length; i++) {
            if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                nearest = i;
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (nearest != mPosition) {
                    mPosition = nearest;
                    invalidate();
                }
                return true;
            // Release always reports, even when the stop is unchanged. A cancelled gesture falls
            // to default: the knob stays where it was dragged and nothing is reported.
            case MotionEvent.ACTION_UP:
                mPosition = nearest;
                invalidate();
                if (mListener != null) {
                    mListener.onPointResult(mPosition);
                }
                // Lets click listeners and accessibility clicks behave as for a tap.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
