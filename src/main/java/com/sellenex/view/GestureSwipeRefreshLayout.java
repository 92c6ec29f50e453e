/*
 * Watches each gesture before the refresh layout sees it and records where it went down. Once a
 * move goes further sideways than vertically and past the touch slop, the gesture is marked
 * horizontal and no longer intercepted, so children keep it. Every other event goes to
 * SwipeRefreshLayout's own interception.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that starts a refresh only on a vertical pull: sideways swipes (banners,
 * horizontal lists inside it) are left to its children.
 */
public class GestureSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Called when a pull down asks for a refresh. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontal;

    public GestureSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public GestureSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Reset on every new gesture, so one sideways swipe does not block the next pull.
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // With a slop of 16 px, a move of dx 20 and dy 5 locks the gesture as horizontal;
                // dx 20 and dy 30 does not.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
