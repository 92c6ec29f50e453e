/*
 * Stand-in for ImageLoadingView (com.yinglan.imageloadingview): a ring that fills with a picture's
 * download progress (0-1) and shows the percent; it hides when loading completes and shows
 * "加载失败" when it fails.
 */
package com.yinglan.imageloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ImageLoadingView extends View {

    private double progress;
    private boolean failed;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ImageLoadingView(Context context) {
        this(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** Progress from 0 to 1. */
    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        failed = false;
        setVisibility(VISIBLE);
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void loadCompleted() {
        progress = 1;
        failed = false;
        setVisibility(GONE);
    }

    public void loadFaild() {
        failed = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (failed) {
            canvas.drawText("加载失败", cx, cy, textPaint);
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setAlpha(80);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setAlpha(255);
        canvas.drawArc(oval, -90, (float) (360 * progress), false, ringPaint);
        canvas.drawText((int) (progress * 100) + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
