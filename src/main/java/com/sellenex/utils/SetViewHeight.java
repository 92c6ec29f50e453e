package com.sellenex.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list or grid placed inside a scroll view to the full height of its rows, so it shows
 * every row instead of scrolling itself.
 */
public class SetViewHeight {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * @param numColumns columns of the grid; rows are as tall as their tallest cell
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int totalHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            if ((i + 1) % numColumns == 0 || i == adapter.getCount() - 1) {
                totalHeight += rowHeight;
                rowHeight = 0;
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
