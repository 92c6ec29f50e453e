/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker. Both start from the
 * initial text if it parses with the shared pattern, and from the current time otherwise. The
 * positive button combines the picked fields into a Calendar and writes it back into the TextView
 * with that same pattern. The negative button only closes the dialog.
 */
package com.sellenex.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time picker dialog. It opens on the time given as "yyyy年MM月dd日 HH:mm" and, on 设置,
 * writes the chosen date and time in that form into the TextView.
 */
public class DateTimePickDialogUtil {

    private final Activity activity;
    private final String initDateTime;
    /**
     * One pattern parses the initial text, titles the dialog and writes the result, so text
     * written by one dialog can be passed as initDateTime to the next.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        // A null or empty initial text skips parsing, and the calendar stays at the current time.
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                // Trimming lets text with leading or trailing spaces still parse instead of
                // falling back to now.
                Date date = format.parse(initDateTime.trim());
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                // Not in the expected form: open on now.
            }
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity, null, 0, android.R.style.Widget_DatePicker); // the day wheels
        datePicker.setCalendarViewShown(false);
        // Calendar.MONTH is zero-based like DatePicker's month, so it passes through unchanged.
        // With a null listener the title does not follow the wheels.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        content.addView(datePicker);
        content.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(format.format(calendar.getTime()))
                .setView(content)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // set() overwrites year to minute but leaves the current seconds and
                        // milliseconds, which the pattern drops anyway.
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute());
                        inputDate.setText(format.format(chosen.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The dialog is already showing when it is returned, so the caller can dismiss it.
        dialog.show();
        return dialog;
    }
}
