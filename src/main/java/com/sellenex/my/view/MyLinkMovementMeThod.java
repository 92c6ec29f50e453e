/*
 * Turns taps on a TextView into clicks on its ClickableSpans. On a press or release it maps the
 * touch to a character offset in the layout and looks for a span at that offset. A press
 * highlights the span as a selection, and a release runs its onClick. On a hit it sets linkHit on
 * a TextViewFixTouchConsume, so that view can report the touch as consumed. A miss clears the
 * selection and returns false, and every other action goes to LinkMovementMethod.
 */
package com.sellenex.my.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Runs the clickable span under a tap and tells a TextViewFixTouchConsume whether a span was hit,
 * so touches beside the spans reach the list row.
 */
public class MyLinkMovementMeThod extends LinkMovementMethod {

    private static MyLinkMovementMeThod sInstance;

    /**
     * Creates one shared instance lazily on the first call and returns the same object on later
     * calls.
     */
    public static MyLinkMovementMeThod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMeThod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch into layout space. For example, x=50 with 10 px of left padding and
            // no scroll gives 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            ClickableSpan[] links = new ClickableSpan[0];
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Past the end of a line's text the offset comes back as the line's end. Without
                // this check, a tap in the blank right part would hit a span that ends there.
                if (x <= layout.getLineRight(line)) {
                    links = buffer.getSpans(off, off, ClickableSpan.class);
                }
            }
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                if (widget instanceof TextViewFixTouchConsume) {
                    ((TextViewFixTouchConsume) widget).linkHit = true;
                }
                return true;
            }
            Selection.removeSelection(buffer);
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
