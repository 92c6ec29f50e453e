/*
 * Stacks its children as full-height pages and moves between the first two with a drag.
 * onInterceptTouchEvent takes the gesture only when the current page cannot scroll further that
 * way; onTouchEvent follows the finger at half speed. On release goTo picks a page and starts a
 * Scroller that computeScroll plays out frame by frame. mPage holds the settled page, 0 or 1.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages one above the other (the goods summary and, below it, the picture-and-text
 * details). Pulling up at the end of the first page slides to the second and calls botton();
 * pulling down at the top of the second slides back and calls top().
 */
public class PullUpToLoadMore extends ViewGroup {

    public interface Loadpager {
        void top();

        void botton();
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mPage;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private Loadpager mListener;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadPageListent(Loadpager listener) {
        mListener = listener;
    }

    public int getCurrentPage() {
        return mPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured exactly at this view's size, so each page fills it.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i sits i heights down: with height 1000 the second page spans 1000 to 2000 and
        // shows at scrollY 1000.
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
    }

    /**
     * Negative dy is a drag upward. A turn needs two children and a page out of content in that
     * direction: page 0 at its end, or page 1 at its top.
     */
    private boolean canTurn(float dy) {
        if (getChildCount() < 2) {
            return false;
        }
        if (mPage == 0 && dy < 0) {
            return !getChildAt(0).canScrollVertically(1);
        }
        return mPage == 1 && dy > 0 && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point so the slop test sees the whole drag; mLastY
                // restarts at the take-over point so the first move is not a jump.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canTurn(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Moves by half the finger distance within the pages: height 1000 and two children
                // give 0 to 1000, and a 40 px drag up adds 20.
                int max = getHeight() * Math.max(0, getChildCount() - 1);
                scrollTo(0, (int) Math.max(0, Math.min(max, getScrollY() - dy / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles by distance from the current page's top against an eighth of the height:
                // on page 0 with height 1000, scrollY 130 passes 125 and turns, while 100 springs
                // back.
                int moved = getScrollY() - mPage * getHeight();
                int target = mPage;
                if (mPage == 0 && moved > getHeight() / 8) {
                    target = 1;
                } else if (mPage == 1 && moved < -getHeight() / 8) {
                    target = 0;
                }
                goTo(target);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void goTo(int page) {
        int old = mPage;
        mPage = page;
        int targetY = page * getHeight();
        // Animates for 300 ms from where the drag stopped; the listener hears only a real change,
        // botton() for page 1 and top() for page 0.
        mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
        invalidate();
        if (mListener != null && old != page) {
            if (page == 1) {
                mListener.botton();
            } else {
                mListener.top();
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is unfinished, each frame moves the scroll and asks for another.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
