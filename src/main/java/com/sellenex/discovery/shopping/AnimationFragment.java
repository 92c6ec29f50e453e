package com.sellenex.discovery.shopping;

/**
 * A pager page that animates its own content while the pager is dragged between pages:
 * scrollLocate is told where a drag starts (start and end states), scrollTo how far it has got
 * (0..1 of the page width).
 */
public interface AnimationFragment {

    void scrollLocate(int start, int end);

    void scrollTo(float pos, int start, int end);
}
