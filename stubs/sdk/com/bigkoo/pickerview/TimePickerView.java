/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a bottom dialog with a title bar
 * (cancel, title, submit) and year/month/day/hour/minute pickers kept inside the range date; submit
 * hands the chosen Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows year, month, day, hour and minute NumberPickers in a Dialog at the bottom of the window;
 * Android-PickerView 3.x instead draws its own wheels and, unless set to dialog mode, adds them to
 * the activity's decor view.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Dialog dialog;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private boolean outSideCancelable = true;
        private boolean cyclic = false;
        private int contentSize = 18;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        /**
         * The sixth label, for seconds, is never shown, because this stub builds no seconds
         * picker; the library can show a seconds wheel.
         */
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        /**
         * Stored but never read in this stub; in the library it chooses whether the unit label
         * shows only beside the selected item or on every item.
         */
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            startDate = start;
            endDate = end;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setLabel(String y, String m, String d, String h, String min, String s) {
            labels = new String[]{y, m, d, h, min, s};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                builder.context.getResources().getDisplayMetrics());
    }

    private NumberPicker picker(LinearLayout row, String label) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setWrapSelectorWheel(builder.cyclic);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView unit = new TextView(builder.context);
        unit.setText(label);
        // The content size reaches only the unit labels, and the picker digits keep their default
        // size; in the library it sets the text size of the wheels.
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
        row.addView(unit);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                clampToRange();
            }
        });
        return picker;
    }

    private Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue(), 0);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), maxDay));
        return c;
    }

    private void setPickers(Calendar c) {
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
    }

    /** Keeps the days within the month and the whole date within the range. */
    private void clampToRange() {
        Calendar c = current();
        if (builder.startDate != null && c.before(builder.startDate)) {
            c = (Calendar) builder.startDate.clone();
        } else if (builder.endDate != null && c.after(builder.endDate)) {
            c = (Calendar) builder.endDate.clone();
        }
        setPickers(c);
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void build() {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(245, 245, 245));
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(Color.rgb(0, 122, 255));
        cancel.setPadding(dp(16), dp(12), dp(16), dp(12));
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = new TextView(context);
        submit.setText(builder.submitText);
        submit.setTextColor(Color.rgb(0, 122, 255));
        submit.setPadding(dp(16), dp(12), dp(16), dp(12));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        year = picker(row, builder.labels[0]);
        year.setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        year.setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        month = picker(row, builder.labels[1]);
        month.setMinValue(1);
        month.setMaxValue(12);
        day = picker(row, builder.labels[2]);
        day.setMinValue(1);
        day.setMaxValue(31);
        hour = picker(row, builder.labels[3]);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute = picker(row, builder.labels[4]);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        root.addView(row);

        Calendar initial = builder.date != null ? builder.date : Calendar.getInstance();
        setPickers(initial);
        clampToRange();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(current().getTime(), v);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
