/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh): a vertical layout
 * around a scrollable view; pulling down at its top (or up at its end) past a threshold and letting
 * go, or calling setRefreshing(), shows a "refreshing" label and calls the refresh listener;
 * onRefreshComplete() hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Called when either end was pulled and let go (or setRefreshing() was called). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled: down at the top, or up at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    private FrameLayout mWrapper;
    protected final TextView mHeaderLabel;
    protected final TextView mFooterLabel;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mThreshold;
    private final int mRefreshingHeight;
    private float mInitialY;
    private float mLastY;
    private boolean mBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = dp(60);
        mRefreshingHeight = dp(48);
        mHeaderLabel = makeLabel(context, "下拉刷新");
        mFooterLabel = makeLabel(context, "上拉加载更多");

        mRefreshableView = createRefreshableView(context, attrs);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!addLoadingViewsInside(mHeaderLabel, mFooterLabel)) {
            super.addView(mHeaderLabel, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            super.addView(mWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            super.addView(mFooterLabel, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            super.addView(mWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setLabelHeight(mHeaderLabel, 0);
        setLabelHeight(mFooterLabel, 0);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static TextView makeLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return label;
    }

    /** Creates the scrolling view this layout wraps (the attributes of the layout tag apply to it). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Lets a subclass put the loading labels inside its view (a list adds them as header and footer
     * rows). Returns false to have them above and below the view.
     */
    protected boolean addLoadingViewsInside(View header, View footer) {
        return false;
    }

    /** The frame around the wrapped view, where an empty view goes. */
    protected FrameLayout getRefreshableViewWrapper() {
        return mWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views written inside the tag in a layout belong to the wrapped view (a ScrollView's content).
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public State getState() {
        return mState;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Shows the top "refreshing" label and calls the listener, as a pull down would. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll: the listener runs once the label has shown (posted), otherwise at once; either way
     * it runs, as in the library.
     */
    public void setRefreshing(boolean doScroll) {
        if (isRefreshing()) {
            return;
        }
        startRefreshing(mMode.showHeader() || !mMode.showFooter() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END,
                doScroll);
    }

    /** Ends the refresh: hides the labels so the view shows alone again. */
    public void onRefreshComplete() {
        mState = State.RESET;
        mBeingDragged = false;
        mHeaderLabel.setText("下拉刷新");
        mFooterLabel.setText("上拉加载更多");
        setLabelHeight(mHeaderLabel, 0);
        setLabelHeight(mFooterLabel, 0);
    }

    private void startRefreshing(Mode end, boolean postListener) {
        mCurrentMode = end;
        mState = State.REFRESHING;
        if (end == Mode.PULL_FROM_START) {
            mHeaderLabel.setText("正在刷新...");
            setLabelHeight(mHeaderLabel, mRefreshingHeight);
            setLabelHeight(mFooterLabel, 0);
        } else {
            mFooterLabel.setText("正在加载...");
            setLabelHeight(mFooterLabel, mRefreshingHeight);
            setLabelHeight(mHeaderLabel, 0);
            onFooterShown();
        }
        if (postListener) {
            // Like the library, the listener runs after the label has shown, not inside the call.
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Keeps the footer row in sight while it grows (lists scroll to their end). */
    protected void onFooterShown() {
    }

    private static void setLabelHeight(TextView label, int height) {
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
        label.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private boolean isReadyForPull(float dy) {
        if (dy > 0) {
            return mMode.showHeader() && isReadyForPullStart();
        }
        return mMode.showFooter() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing() || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop && isReadyForPull(dy)) {
                    mBeingDragged = true;
                    mCurrentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
                    mInitialY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing() || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                float dy = mLastY - mInitialY;
                if (!mBeingDragged) {
                    if (Math.abs(dy) > mTouchSlop && isReadyForPull(dy)) {
                        mBeingDragged = true;
                        mCurrentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
                        mInitialY = mLastY;
                    }
                    return true;
                }
                pullTo(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(mCurrentMode, true);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullTo(float dy) {
        int distance = (int) (Math.abs(dy) / FRICTION);
        boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
        if (fromStart ? dy < 0 : dy > 0) {
            distance = 0;
        }
        distance = Math.min(distance, mThreshold * 2);
        TextView label = fromStart ? mHeaderLabel : mFooterLabel;
        setLabelHeight(label, distance);
        if (!fromStart) {
            onFooterShown();
        }
        if (distance >= mThreshold) {
            mState = State.RELEASE_TO_REFRESH;
            label.setText(fromStart ? "松开刷新" : "松开加载");
        } else {
            mState = State.PULL_TO_REFRESH;
            label.setText(fromStart ? "下拉刷新" : "上拉加载更多");
        }
    }
}
