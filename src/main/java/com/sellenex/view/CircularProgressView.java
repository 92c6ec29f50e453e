/*
 * Draws a grey full ring, then a green arc with rounded ends over it, starting at 12 o'clock and
 * sweeping by the stored percentage, then a centred line of text. The setters store their value
 * and invalidate. onDraw recomputes the geometry from the current size on every draw.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise with a percentage (0-100) with a line of text in its middle.
 */
public class CircularProgressView extends View {

    private float mProgress;
    private String mText = "";
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.rgb(225, 225, 225));
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(stroke);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(Color.rgb(46, 160, 100));
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setProgress(float progress) {
        // Values above 100 become 100, so the arc never sweeps past a full turn.
        mProgress = Math.min(100f, progress);
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Inset by half the stroke width on each side, so the 6dp stroke, which straddles the
        // oval's edge, stays inside the view; the square is centred along the longer side.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mOval, mBackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise: 25 gives 90 degrees and ends at
        // 3 o'clock.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mProgPaint);
        // drawText puts the baseline at y, so shifting it down by a third of the text size places
        // the line roughly at the vertical centre.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
    }
}
