package com.sellenex.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round button: its text drawn over a filled circle, a pale tint of the chosen colour, so that
 * text of that colour reads on it.
 */
public class CircleBackgroundTextView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBackgroundTextView(Context context) {
        this(context, null);
    }

    public CircleBackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff00ff00);
        mPaint.setAlpha(0x40);
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
        mPaint.setAlpha(0x40);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
        super.onDraw(canvas);
    }
}
