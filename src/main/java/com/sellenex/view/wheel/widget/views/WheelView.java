/*
 * A vertical picker wheel that draws adapter items around currentItem, each shifted by
 * scrollOffset while a finger drags. Touch events add finger movement to scrollOffset, and
 * settleOffset turns every whole row beyond half a row into a currentItem change through moveBy,
 * which tells the change listeners. On release the offset returns to zero, so the wheel snaps to
 * the item settleOffset left in the middle. A tap that never passed the touch slop jumps by the
 * number of rows between the tap and the centre. Measuring, drawing and touch handling all use
 * itemHeight(), which comes from the adapter's text size.
 */
package com.sellenex.view.wheel.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sellenex.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits in the middle between two lines, its neighbours
 * fade above and below. Dragging moves through the items and settles on the nearest one; tapping
 * an item above or below the middle moves to it.
 */
public class WheelView extends View {

    /**
     * May be null; then the item count is 0, only the two lines are drawn and touches are not
     * consumed.
     */
    private WheelViewAdapter adapter;
    /**
     * Kept within 0..count-1 by setViewAdapter, setCurrentItem and moveBy; with no items it is
     * reset to 0.
     */
    private int currentItem = 0;
    /**
     * Sets the measured height (rows times itemHeight) and, through half in onDraw, how many rows
     * are drawn.
     */
    private int visibleItems = 5;
    /** Finger offset in px while dragging; positive shows earlier items. */
    private float scrollOffset = 0;
    /**
     * Y of the previous move event, so each ACTION_MOVE adds only the distance moved since the
     * last one.
     */
    private float lastY;
    /**
     * Y at ACTION_DOWN; distance from it is compared with touchSlop to tell a drag from a tap.
     */
    private float downY;
    /**
     * Set once the finger has moved past touchSlop; decides whether ACTION_UP ends a drag or
     * counts as a tap.
     */
    private boolean scrolling;
    private final int touchSlop;

    /**
     * The notify methods loop over copies of these lists, so a listener may add or remove
     * listeners from inside its callback.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Shared by every row; colour, alpha and bold are set again for each row in onDraw.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pixel distance a finger must move before the touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(200, 200, 200));
        linePaint.setStrokeWidth(dp(1));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Adapter size in sp, or 18 sp without an adapter, converted to pixels; for example 18 sp at a
     * scaled density of 2 gives 36 px.
     */
    private float textSizePx() {
        int sp = adapter == null ? 18 : adapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * A row is 2.2 text heights, truncated: a 36 px text gives (int) 79.2 = 79 px.
     */
    private int itemHeight() {
        return (int) (textSizePx() * 2.2f);
    }

    /**
     * Clamps currentItem into the new range without notifying change listeners, and requests
     * layout because a new text size changes the row height.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.adapter = viewAdapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * At least one row; layout is requested because the measured height depends on this count.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Does nothing when there are no items; otherwise clamps the index, for example 15 with 10
     * items becomes 9, and notifies only when the item actually changes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Drops any drag offset so the new item is drawn exactly in the middle.
            scrollOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants visibleItems rows, for example 5 × 79 = 395 px, limited by the parent's spec
        // through resolveSize; the width falls back to 80 dp only when the spec is unspecified.
        int wanted = itemHeight() * visibleItems;
        int width = getDefaultSize((int) dp(80), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle slot half a row above and below the centre, and are drawn
        // even without an adapter.
        canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, linePaint);
        canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        textPaint.setTextSize(textSizePx());
        int color = adapter.getTextColor();
        // One extra row on each side, so a row sliding in during a drag is already drawn: 5
        // visible items give rows -3..3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this moves the baseline down by half the glyph height and centres
        // the text on y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // The adapter returns null outside its range, so rows before the first item and after
            // the last are skipped.
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemH + scrollOffset;
            // Distance is 0 at the centre and 1 at half + 0.5 rows away; with half 3, itemH 79 and
            // no offset, row 1 gives 79 / 276.5 ≈ 0.29 and alpha (int) 255 × 0.71 = 182, never
            // below 15%.
            float distance = Math.abs(y - centerY) / (itemH * (half + 0.5f));
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance));
            textPaint.setColor(color);
            // Alpha is set after the colour because setColor replaces the alpha too.
            textPaint.setAlpha(alpha);
            // Only the middle row is bold, and only while the drag offset is under half a row.
            textPaint.setFakeBoldText(i == 0 && Math.abs(scrollOffset) < itemH / 2f);
            canvas.drawText(text.toString(), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views when the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                scrolling = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Consuming ACTION_DOWN is what makes the view receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // notifyScrollingStarted fires once per drag, on the first move past the slop.
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    notifyScrollingStarted();
                }
                if (scrolling) {
                    // The first drag move still measures from downY, so the slop distance is
                    // included in the offset.
                    scrollOffset += event.getY() - lastY;
                    lastY = event.getY();
                    settleOffset(itemH);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    if (scrollOffset > itemH / 2f && currentItem > 0) {
                        moveBy(-1);
                    } else if (scrollOffset < -itemH / 2f && currentItem < getItemsCount() - 1) {
                        moveBy(1);
                    }
                    // settleOffset already left the nearest item in currentItem, so clearing the
                    // offset snaps the wheel onto it.
                    scrollOffset = 0;
                    scrolling = false;
                    invalidate();
                    // Sent after the state is reset, so listeners read the settled item.
                    notifyScrollingFinished();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Tap distance from the centre in rows, rounded: height 395, itemH 79 and a
                    // tap at y 40 give (40 − 197.5) / 79 ≈ −1.99, so −2, two items earlier,
                    // clamped by setCurrentItem.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemH);
                    if (rows != 0) {
                        notifyScrollingStarted();
                        setCurrentItem(currentItem + rows);
                        notifyScrollingFinished();
                    }
                    // Reports the tap as a click so click listeners and accessibility services see
                    // it.
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Turns whole rows of finger movement into item changes; holds the ends. */
    private void settleOffset(int itemH) {
        // Each pass trades a full row of offset for one item; itemH 80, offset 130 at item 5
        // becomes 50 at item 4, then −30 at item 3.
        while (scrollOffset > itemH / 2f && currentItem > 0) {
            scrollOffset -= itemH;
            moveBy(-1);
        }
        while (scrollOffset < -itemH / 2f && currentItem < getItemsCount() - 1) {
            scrollOffset += itemH;
            moveBy(1);
        }
        // At the first or last item the offset stays within half a row, so the wheel cannot be
        // dragged past its ends.
        float limit = itemH / 2f;
        if (currentItem == 0 && scrollOffset > limit) {
            scrollOffset = limit;
        }
        if (currentItem == getItemsCount() - 1 && scrollOffset < -limit) {
            scrollOffset = -limit;
        }
    }

    /**
     * Clamps to the item range and notifies only when the index really changed, so pushing against
     * an end stays silent.
     */
    private void moveBy(int delta) {
        int old = currentItem;
        currentItem = Math.max(0, Math.min(getItemsCount() - 1, currentItem + delta));
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
    }
}
