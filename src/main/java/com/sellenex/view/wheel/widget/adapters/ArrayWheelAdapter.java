/*
 * Adapts an array, kept by reference, to the wheel adapter interface, with text size and colour
 * settable per adapter.
 */
package com.sellenex.view.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    protected final Context context;
    private final T[] items;
    /**
     * Each adapter starts at the class defaults until the setters change them.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty.
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Outside 0 to count−1 the text is null; a null element shows as an empty string.
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }
}
