/*
 * Builds a ScrollView holding a vertical LinearLayout: first a FrameLayout with the zoom view
 * behind the header, then the content view. onInterceptTouchEvent watches each gesture and takes
 * it over once a downward drag passes the touch slop while scrolled to the top. onTouchEvent then
 * grows the FrameLayout by half the drag and scales the zoom view to match. On release, springBack
 * animates the extra height back to zero. mDownY, mHeaderHeight, mZooming and mSpringBack carry
 * this state between the two touch methods and the animator.
 */
package com.sellenex.my.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling page (the "my" tab) whose top is a picture (zoom view) with a header over it. Pulled
 * down at the top, the picture area grows; the listener gets the pull as a negative value, and
 * onPullZoomEnd when it is let go and springs back.
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollView> {

    /**
     * Divides finger travel, so 100 px of drag grows the header by 50 px.
     */
    private static final float FRICTION = 2.0f;

    private final LinearLayout mContentHolder;
    private final FrameLayout mHeaderContainer;
    private View mScrollContentView;
    private final int mTouchSlop;
    /**
     * Resting height of the header container when a pull starts. It is the base for both the added
     * height and the zoom scale.
     */
    private int mHeaderHeight;
    /**
     * Y from which the pull is measured. It is reset when zooming starts, so the pull counts from
     * that point rather than from the first touch.
     */
    private float mDownY;
    private boolean mZooming;
    private ValueAnimator mSpringBack;

    public PullToZoomScrollView(Context context) {
        this(context, null);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new ScrollView(context);
        mRootView.setId(View.generateViewId());
        // Lets short content still stretch to fill the visible area.
        mRootView.setFillViewport(true);
        mContentHolder = new LinearLayout(context);
        mContentHolder.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentHolder.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addView(mContentHolder, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The page below the header. */
    public void setScrollContentView(View contentView) {
        // Drops the previous content view, so the holder keeps only one below the header.
        if (mScrollContentView != null) {
            mContentHolder.removeView(mScrollContentView);
        }
        mScrollContentView = contentView;
        mContentHolder.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Behind the header, filling the header area.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean atTop() {
        // Zooming may start only when the ScrollView is at its very top; anywhere lower a downward
        // drag just scrolls.
        return mRootView.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled nothing is intercepted, so the ScrollView and children get every touch.
        if (!isZoomEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (positive difference) larger than the slop counts.
                if (ev.getY() - mDownY > mTouchSlop && atTop()) {
                    mZooming = true;
                    mDownY = ev.getY();
                    if (mSpringBack != null && mSpringBack.isRunning()) {
                        mSpringBack.cancel();
                        // Catching a running spring-back keeps the old resting height and shifts
                        // the start back by the current extra times FRICTION. For example, with a
                        // rest of 300 and the header at 360, the start moves up 120 px, so the
                        // next move at the same Y gives 120/2 = 60 and the header does not jump.
                        mDownY -= (mHeaderContainer.getHeight() - mHeaderHeight) * FRICTION;
                    } else {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the zoom, so the next gesture starts fresh.
                mZooming = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the ScrollView and sends it to
        // onTouchEvent.
        return mZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isZoomEnabled || !mZooming) {
            // When not zooming, touches go to the default view handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero, so dragging back above the start leaves the header at rest. For
                // example, a start at 400 and now 500 gives a pull of 50.
                int pull = (int) Math.max(0, (ev.getY() - mDownY) / FRICTION);
                setHeaderExtra(pull);
                if (mOnPullZoomListener != null) {
                    mOnPullZoomListener.onPullZooming(-pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mZooming = false;
                // The spring-back starts from whatever height the last move left.
                springBack();
                if (mOnPullZoomListener != null) {
                    mOnPullZoomListener.onPullZoomEnd();
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderExtra(int extra) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Zero or less goes back to WRAP_CONTENT rather than a fixed height, so the header returns
        // to its natural size.
        lp.height = extra <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeaderHeight + extra;
        mHeaderContainer.setLayoutParams(lp);
        if (mZoomView != null && mHeaderHeight > 0) {
            // Scales the picture by the same ratio the area grew. For example, a rest of 300 with
            // 60 extra gives 1.2. The check above avoids dividing by zero before a height is
            // known.
            float scale = 1f + extra / (float) mHeaderHeight;
            mZoomView.setScaleX(scale);
            mZoomView.setScaleY(scale);
        }
    }

    private void springBack() {
        // Extra height is read from the laid-out container.
        int current = mHeaderContainer.getHeight() - mHeaderHeight;
        if (current <= 0) {
            // With nothing to shrink, this resets at once without animating.
            setHeaderExtra(0);
            return;
        }
        ValueAnimator back = ValueAnimator.ofInt(current, 0);
        // Kept so a pull that starts during the animation can cancel it.
        mSpringBack = back;
        back.setDuration(200);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the extra height. The final value 0 restores WRAP_CONTENT and
                // scale 1.
                setHeaderExtra((Integer) animation.getAnimatedValue());
            }
        });
        back.start();
    }
}
