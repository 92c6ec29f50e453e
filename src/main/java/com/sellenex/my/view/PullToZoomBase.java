package com.sellenex.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-zoom views: a header picture that grows when the page is pulled down at its
 * top and springs back when let go.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /** Told how far the header is pulled (negative px while pulling) and when the pull ends. */
    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();

        void onRefresh();

        void onLoad();
    }

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    protected OnPullZoomListener mOnPullZoomListener;
    protected boolean isZoomEnabled = true;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mOnPullZoomListener = listener;
    }

    /** The scrolling view holding header and content; look the page's views up through it. */
    public T getPullRootView() {
        return mRootView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public void setZoomEnabled(boolean enabled) {
        isZoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);
}
