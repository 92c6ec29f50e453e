package com.sellenex.view.wheel.widget.adapters;

/**
 * The items a WheelView shows: how many, the text of each, and the size and colour of that text.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** Text of the item at index, or null when index is out of range. */
    CharSequence getItemText(int index);

    /** Text size in sp. */
    int getTextSize();

    int getTextColor();
}
