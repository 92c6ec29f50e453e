/*
 * Draws a 3 by 3 grid of dots in a square view and turns one touch gesture into the ordered list
 * of dots it crossed. Touch events fill chosen and invalidate; onDraw reads chosen, wrong and the
 * finger position to paint the joining lines, a trailing line to the finger and the dots. The
 * owner calls showWrong() to mark the drawing and clear() to reset it; a new touch also resets it.
 */
package com.sellenex.my.lock.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine dots of the gesture lock. A finger drawn across them joins the dots it passes (each
 * once); lifting it hands the joined dots, numbered 1-9 row by row, to the listener as a string
 * such as "1235". The dots turn blue while drawn, red while an error is shown.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private static final int NORMAL = 0xFFCCCCCC;
    private static final int DRAWN = 0xFF2D8CF0;
    private static final int WRONG = 0xFFE64340;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indexes 0-8 in the order they were crossed, without repeats; they are reported as index
     * + 1.
     */
    private final List<Integer> chosen = new ArrayList<Integer>();
    private OnPatternListener listener;
    private boolean wrong;
    /**
     * fingerX of -1 means no finger is down, which stops the trailing line from being drawn.
     */
    private float fingerX = -1, fingerY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the last pattern in red (until the next touch). */
    public void showWrong() {
        wrong = true;
        invalidate();
    }

    public void clear() {
        chosen.clear();
        wrong = false;
        invalidate();
    }

    private float cellW() {
        return getWidth() / 3f;
    }

    private float cellH() {
        return getHeight() / 3f;
    }

    /**
     * Index to column (dot % 3) and row (dot / 3): dot 5 is column 2, row 1, so in a 300 px view
     * its centre is (250, 150).
     */
    private float cx(int dot) {
        return cellW() * (dot % 3) + cellW() / 2;
    }

    private float cy(int dot) {
        return cellH() * (dot / 3) + cellH() / 2;
    }

    private float radius() {
        return Math.min(cellW(), cellH()) / 5;
    }

    /** The dot under the point, or -1: within 1.5 radii of its centre. */
    private int dotAt(float x, float y) {
        // In a 300 px view the radius is 20 and the hit radius 30; since centres are 100 apart the
        // hit circles never overlap, so at most one dot matches.
        float r = radius() * 1.5f;
        for (int i = 0; i < 9; i++) {
            float dx = x - cx(i);
            float dy = y - cy(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The height is set to the width so the cells are square.
        setMeasuredDimension(w, w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous drawing and its red mark, then falls through so
                // the first point can already join a dot.
                clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                int dot = dotAt(fingerX, fingerY);
                if (dot >= 0 && !chosen.contains(dot)) {
                    chosen.add(dot);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The chosen dots are kept so the drawing stays on screen for showWrong(); a
                // gesture that crossed no dot is not reported.
                fingerX = -1;
                StringBuilder sb = new StringBuilder();
                for (int d : chosen) {
                    sb.append(d + 1);
                }
                invalidate();
                if (listener != null && sb.length() > 0) {
                    listener.onPattern(sb.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clear();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int on = wrong ? WRONG : DRAWN;
        linePaint.setColor(on);
        // Lines are drawn before the dots so the dots cover their ends.
        for (int i = 1; i < chosen.size(); i++) {
            canvas.drawLine(cx(chosen.get(i - 1)), cy(chosen.get(i - 1)), cx(chosen.get(i)), cy(chosen.get(i)), linePaint);
        }
        if (!chosen.isEmpty() && fingerX >= 0) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(cx(last), cy(last), fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(chosen.contains(i) ? on : NORMAL);
            canvas.drawCircle(cx(i), cy(i), radius(), dotPaint);
        }
        dotPaint.setColor(Color.WHITE);
        for (int i : chosen) {
            canvas.drawCircle(cx(i), cy(i), radius() / 3, dotPaint);
        }
    }
}
