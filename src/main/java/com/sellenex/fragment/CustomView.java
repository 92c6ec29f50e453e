/*
 * Tracks one touch gesture across three events. DOWN records the raw screen position. Each MOVE
 * shifts the view by the finger's travel once that travel passes 4 pixels on either axis. UP fires
 * a click only when that threshold was never passed.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image the user can drag around inside its parent (the floating buttons of the older home
 * screen). A touch that does not move is a click.
 */
public class CustomView extends ImageView {

    /**
     * Raw screen positions are used because the view itself moves, so coordinates relative to the
     * view would shift under the finger.
     */
    private float mLastX;
    private float mLastY;
    private boolean mMoved;

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                // The last position updates only once dragging has started, so small drifts add up
                // from the DOWN point: 3 px and then 2 more makes 5 and starts the drag.
                if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
                    mMoved = true;
                }
                if (mMoved && getParent() instanceof android.view.View) {
                    android.view.View parent = (android.view.View) getParent();
                    // Clamping to 0..(parent width − view width) keeps the view inside its parent;
                    // a parent 1080 wide holding a view 100 wide gives x in 0..980, and a view
                    // wider than its parent ends at 0.
                    float x = Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx));
                    float y = Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy));
                    setX(x);
                    setY(y);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
