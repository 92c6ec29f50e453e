package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line notice ticker: next() makes the text that is set next roll in from below.
 */
public class AutoVerticalScrollTextView extends TextView {

    private static final long DURATION = 400;

    public AutoVerticalScrollTextView(Context context) {
        super(context);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rolls the (new) text in from the bottom edge. */
    public void next() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation slide = new TranslateAnimation(0, 0, Math.max(getHeight(), 1), 0);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        set.addAnimation(slide);
        set.addAnimation(fade);
        set.setDuration(DURATION);
        startAnimation(set);
    }
}
