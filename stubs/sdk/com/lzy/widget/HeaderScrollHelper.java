/*
 * Stand-in for HeaderViewPager (com.lzy.widget): tells whether the page's scrolling view is at its
 * top, so the header may scroll back in.
 */
package com.lzy.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderScrollHelper {

    /** A page that has a scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /** True when the current page's scrolling view cannot scroll further up. */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof WebView) {
            return !view.canScrollVertically(-1);
        }
        return !view.canScrollVertically(-1);
    }
}
