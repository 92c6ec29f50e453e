package com.sellenex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to a listener (the home page fades its title bar and
 * moves its card with it). scaleY is how far down the content is scrolled, from 0 to 1.
 */
public class ChageBgScrollView extends ScrollView {

    public interface ChageListenr {
        void onChage(int x, int y, int oldx, int oldy, float scaleY);
    }

    private ChageListenr mListener;

    public ChageBgScrollView(Context context) {
        super(context);
    }

    public ChageBgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChageBgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChageListenr(ChageListenr listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            View child = getChildAt(0);
            int range = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
            float scaleY = range == 0 ? 0f : Math.min(1f, y / (float) range);
            mListener.onChage(x, y, oldx, oldy, scaleY);
        }
    }
}
