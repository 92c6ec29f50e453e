package com.sellenex.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker wheel of the order screens (day and time-of-day columns); the same wheel as
 * com.sellenex.view.wheel.widget.views.WheelView.
 */
public class WheelView extends com.sellenex.view.wheel.widget.views.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
