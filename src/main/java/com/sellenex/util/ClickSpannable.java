package com.sellenex.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable stretch of text (a user name in a comment): drawn in the link colour without
 * underline, and a tap runs the given listener.
 */
public class ClickSpannable extends ClickableSpan {

    private static final int NAME_COLOR = Color.rgb(59, 89, 152);

    private final View.OnClickListener mListener;

    public ClickSpannable(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(NAME_COLOR);
        ds.setUnderlineText(false);
    }
}
