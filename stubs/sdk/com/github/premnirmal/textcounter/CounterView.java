/*
 * Stand-in for TextCounter (com.github.premnirmal.textcounter): a TextView that counts from a start
 * value to an end value, adding the increment every time interval (ms), and then shows the end
 * value; with auto format the numbers show as 1,234.50.
 */
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class CounterView extends TextView {

    private float startValue = 0f;
    private float endValue = 0f;
    private float increment = 1f;
    private long timeInterval = 5;
    private boolean autoFormat = true;
    private String prefix = "";
    private String suffix = "";
    private float currentValue;
    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            boolean up = endValue >= startValue;
            currentValue = up ? currentValue + Math.abs(increment) : currentValue - Math.abs(increment);
            if (up ? currentValue >= endValue : currentValue <= endValue) {
                show(endValue);
                return;
            }
            show(currentValue);
            postDelayed(this, timeInterval);
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoFormat(boolean autoFormat) {
        this.autoFormat = autoFormat;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment == 0 ? 1f : increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = Math.max(0, timeInterval);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    private void show(float value) {
        setText(prefix + (autoFormat ? format.format(value) : String.valueOf(value)) + suffix);
    }

    public void start() {
        removeCallbacks(step);
        currentValue = startValue;
        show(startValue);
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(step);
    }
}
