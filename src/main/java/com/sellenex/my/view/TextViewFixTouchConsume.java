package com.sellenex.my.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with clickable name spans inside list rows: a touch on a span is handled by the span,
 * any other touch is left to the row (a plain TextView with a LinkMovementMethod would swallow
 * every touch and the row could no longer be clicked).
 */
public class TextViewFixTouchConsume extends TextView {

    /** Set by MyLinkMovementMeThod when the current touch hit a clickable span. */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text that may hold clickable spans. */
    public void setUrlText(CharSequence text, BufferType type) {
        setText(text, type);
        if (text instanceof Spannable && getMovementMethod() == null) {
            setMovementMethod(MyLinkMovementMeThod.getInstance());
        }
        // The movement method makes the view focusable and clickable; the row must keep its clicks.
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    /** Keeps list rows clickable although the movement method made this view focusable. */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean hasExplicitFocusable() {
        return false;
    }
}
