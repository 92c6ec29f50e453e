/*
 * Builds the whole dialog in code: a title, a scrollable pair of date and 24-hour time pickers
 * that both start at the current moment, and cancel and confirm buttons. The target TextView is
 * its only output. Confirming formats the picked day and time into it and closes the dialog, and
 * cancelling closes it and leaves the text as it was.
 */
package com.sellenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for the day and hour a repair visit should come: a date (today or later) and a time; on 确定
 * it writes "yyyy-MM-dd HH:mm" into the TextView the screen reads back on submit.
 */
public class TimeDialog extends Dialog {

    /**
     * Set once by the constructor; the dialog never reads it, it only overwrites its text.
     */
    private final TextView target;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public TimeDialog(Activity activity, TextView target) {
        super(activity);
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be called before setContentView, which is why it comes ahead of building the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar now = Calendar.getInstance();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText("选择上门时间");
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 8);
        root.addView(title);

        datePicker = new DatePicker(getContext(), null, 0, android.R.style.Widget_DatePicker); // the day wheels
        datePicker.setCalendarViewShown(false);
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
        // One second before now, so the initial date set by init is not earlier than the minimum,
        // while earlier days are blocked.
        datePicker.setMinDate(now.getTimeInMillis() - 1000);
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(now.get(Calendar.MINUTE));
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(pickers);
        // Zero height with weight 1 gives the scroll view whatever height the title and buttons
        // leave, so the buttons stay visible when the pickers are taller than the window.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        Button ok = new Button(getContext());
        ok.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so they pass straight through;
                // seconds keep their current value, but the format below drops them.
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
                // Fields are zero-padded, so hour 9 and minute 5 print as 09:05.
                target.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen.getTime()));
                dismiss();
            }
        });
    }
}
