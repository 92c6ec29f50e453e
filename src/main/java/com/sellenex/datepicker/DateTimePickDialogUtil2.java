package com.sellenex.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker dialog (year, month, day). It opens on the date given as "yyyy-MM-dd" and, on
 * 设置, writes the chosen date in that form into the TextView; with a Handler it then sends
 * message 518 so the screen can save the date.
 */
public class DateTimePickDialogUtil2 {

    /** Sent to the Handler after a date was set. */
    public static final int MSG_DATE_SET = 518;

    private final Activity activity;
    private final String initDateTime;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private DatePicker datePicker;

    public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    private Calendar initialCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                Date date = format.parse(initDateTime.trim());
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                // Not a date: open on today.
            }
        }
        return calendar;
    }

    public AlertDialog dateTimePicKDialog(TextView inputDate) {
        return dateTimePicKDialog(inputDate, null);
    }

    public AlertDialog dateTimePicKDialog(final TextView inputDate, final Handler handler) {
        Calendar calendar = initialCalendar();
        datePicker = new DatePicker(activity, null, 0, android.R.style.Widget_DatePicker); // the day wheels
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(format.format(calendar.getTime()))
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        inputDate.setText(format.format(chosen.getTime()));
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_DATE_SET);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }
}
