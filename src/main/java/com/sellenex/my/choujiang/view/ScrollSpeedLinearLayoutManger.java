/*
 * Replaces the smooth scroller so that its speed comes from mMillisPerInch. Each
 * smoothScrollToPosition call builds a new scroller, so the two setters change the speed only for
 * later calls.
 */
package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides slowly (the winners ticker, and the
 * jump back to the top of the neighbours feed).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /** Milliseconds to scroll one inch of screen (LinearSmoothScroller uses 25). */
    private float mMillisPerInch = 300f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedSlow() {
        mMillisPerInch = 300f;
    }

    public void setSpeedFast() {
        mMillisPerInch = 25f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from LinearLayoutManager, so orientation and reverse layout
                // are respected.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. At 480 dpi the slow setting gives 300/480 =
                // 0.625 ms, so 1000 px take about 625 ms; the fast setting takes about 52 ms.
                return mMillisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
