package com.sellenex.view.wheel.widget.views;

/**
 * Called when a finger starts scrolling a wheel and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
