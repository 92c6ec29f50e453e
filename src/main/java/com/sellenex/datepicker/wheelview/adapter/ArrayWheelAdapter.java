package com.sellenex.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items taken from an array, for the order and delivery-time wheels
 * (com.sellenex.datepicker.wheelview.WheelView).
 */
public class ArrayWheelAdapter<T> extends com.sellenex.view.wheel.widget.adapters.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
