/*
 * Adds a header row above the content and drives it from touch. onInterceptTouchEvent takes over a
 * downward drag only when the content is at its top. onTouchEvent then sizes the header with the
 * drag and, on release, either starts a refresh or collapses the header. startRefresh and
 * finishRefreshing bracket each refresh, and mRefreshing blocks new pulls in between. The touch
 * methods and finishRefreshing's posted work run on the main thread. The time of the last refresh
 * is stored in shared preferences under a key built from the id given with the listener.
 */
package com.sellenex.pulltorefreshtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A pull-down-to-refresh layout: a header above its content grows as the content (a list, when it
 * holds one) is pulled down at its top; let go past the threshold, the header reads "正在刷新" and
 * the listener's onRefresh runs on a worker thread until finishRefreshing() is called. The time of
 * the last refresh is kept per id and shown in the header.
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        /** Runs on a worker thread; call finishRefreshing() when done. */
        void onRefresh();
    }

    private static final String PREFS = "refreshable_view";
    private static final String UPDATED_AT = "updated_at";

    private final TextView mHeader;
    private final int mTouchSlop;
    /**
     * Pull distance, after halving, needed to refresh: 60 dp, e.g. 120 px at density 2. The header
     * may grow to twice this.
     */
    private final int mThreshold;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private PullToRefreshListener mListener;
    private int mId = -1;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.DKGRAY);
        addView(mHeader, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeader.setVisibility(GONE);
    }

    /** id keeps the "last refreshed" time of this screen apart from others. */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    /** Ends the refresh (callable from any thread) and records its time. */
    public void finishRefreshing() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
                // The key is UPDATED_AT followed by the id, e.g. "updated_at3" for id 3, which
                // lastUpdated reads back.
                getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putLong(UPDATED_AT + mId, System.currentTimeMillis()).apply();
                setHeaderHeight(0);
            }
        });
    }

    private String lastUpdated() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long time = prefs.getLong(UPDATED_AT + mId, -1);
        // A missing key yields the default -1, meaning no refresh has finished for this id yet.
        if (time < 0) {
            return "暂未更新过";
        }
        return "上次更新于" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first list child decides. canScrollVertically(-1) being false means it
            // cannot scroll further up, so it is at its top. With no list child, the content
            // counts as at the top every time.
            if (child instanceof AbsListView) {
                return !child.canScrollVertically(-1);
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger has moved down more than the touch slop from the
                // press point while the content is at its top. From then on the events go to
                // onTouchEvent, which keeps using the mDownY set here.
                if (ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mDragging = true;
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
        if (mRefreshing || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return contentAtTop();
            case MotionEvent.ACTION_MOVE:
                // The header grows by half the finger travel. With a 120 px threshold, a 300 px
                // drag gives 150 px, past the threshold, so the text invites release. A 150 px
                // drag gives 75 px and still asks to pull. An upward drag gives 0.
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                setHeaderHeight(Math.min(distance, mThreshold * 2));
                mHeader.setText((distance >= mThreshold ? "释放立即刷新" : "下拉可以刷新") + "\n" + lastUpdated());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Refreshes only on a real lift with the header at least at the threshold. A
                // cancelled gesture or a short pull just collapses the header.
                if (mHeader.getLayoutParams().height >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mThreshold);
        mHeader.setText("正在刷新...");
        // The listener is captured here, so the worker calls the one set when the refresh started,
        // even if setOnRefreshListener runs again meanwhile.
        final PullToRefreshListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        }, "refreshable-view").start();
    }
}
