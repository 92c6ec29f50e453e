package com.sellenex.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that, after a fling, an item lines up with the list's start edge
 * (instead of its centre, as LinearSnapHelper does).
 */
public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper mHorizontalHelper;

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = layoutManager.canScrollVertically()
                    ? OrientationHelper.createVerticalHelper(layoutManager)
                    : OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        OrientationHelper h = helper(layoutManager);
        int distance = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the end of the list the last item stays fully in sight.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View firstView = lm.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        int visible = h.getDecoratedEnd(firstView);
        // More than half of the first item gone: snap to the next one.
        if (visible >= h.getDecoratedMeasurement(firstView) / 2 && visible > 0) {
            return firstView;
        }
        return lm.findViewByPosition(first + 1);
    }
}
