/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh): a ListView that
 * refreshes on a pull. As in the library, the pull label is the list's first (header) row, so item
 * click positions start at 1 for the first data row.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean addLoadingViewsInside(View header, View footer) {
        FrameLayout top = new FrameLayout(getContext());
        top.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.addHeaderView(top, null, false);
        FrameLayout bottom = new FrameLayout(getContext());
        bottom.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView.addFooterView(bottom, null, false);
        return true;
    }

    @Override
    protected void onFooterShown() {
        int count = mRefreshableView.getCount();
        if (count > 0) {
            mRefreshableView.setSelection(count - 1);
        }
    }
}
