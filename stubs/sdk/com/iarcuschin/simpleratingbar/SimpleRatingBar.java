/*
 * Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a row of five stars filled up to
 * the rating (halves allowed); touching it sets the rating to the touched star and tells the
 * listener (unless it is an indicator).
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private int numberOfStars = 5;
    private float rating = 0f;
    private float stepSize = 0.5f;
    private boolean indicator = false;
    private OnRatingBarChangeListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is only handed on to View here: the library reads its srb_ attributes (star count,
     * rating, step size, colours, star size and spacing) from it, while this stub keeps fixed
     * defaults and fixed orange and grey colours, so settings made in XML have no effect.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.rgb(255, 170, 0));
        emptyPaint.setColor(Color.rgb(220, 220, 220));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(numberOfStars, rating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    public float getRating() {
        return rating;
    }

    /**
     * A count of zero or less becomes 1 here, whereas the library throws IllegalArgumentException
     * for it.
     */
    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = Math.max(1, numberOfStars);
        requestLayout();
        invalidate();
    }

    public int getNumberOfStars() {
        return numberOfStars;
    }

    /**
     * A step of zero or less becomes 0.1 here, whereas the library throws IllegalArgumentException
     * for it.
     */
    public void setStepSize(float stepSize) {
        this.stepSize = stepSize <= 0 ? 0.1f : stepSize;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(20);
        int wantedW = (int) (numberOfStars * size + (numberOfStars - 1) * dp(4));
        setMeasuredDimension(resolveSize(wantedW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1, Math.min(w, h));
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < numberOfStars; i++) {
            float cx = getPaddingLeft() + cellW * i + cellW / 2f;
            buildStar(cx, cy, size / 2f);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                canvas.drawPath(star, fillPaint);
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numberOfStars;
        if (cellW <= 0) {
            return false;
        }
        float raw = (event.getX() - getPaddingLeft()) / cellW;
        float stepped = (float) Math.ceil(raw / stepSize) * stepSize;
        float value = Math.max(stepSize, Math.min(numberOfStars, stepped));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                rating = value;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                rating = value;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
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
