package com.sellenex.util;

/**
 * Callbacks shared by list adapters and popups: a row position was clicked or long-clicked, or a
 * string was picked.
 */
public class Views {

    private Views() {
    }

    /** A row or item at a position was clicked. */
    public interface OnClickListener {
        void onClick(int position);
    }

    /** A row at a position was long-clicked. */
    public interface LongOnClickListener {
        boolean LongOnClick(int position);
    }

    /** A value (e.g. a chosen time) was picked. */
    public interface onStringClickListener {
        void onClick(String value);
    }
}
