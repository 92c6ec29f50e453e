/*
 * Shows a full-screen, dimmed popup holding three wheels and hands the chosen day, hour and minute
 * to a listener as one string. The three label arrays serve both as the wheels' items and as the
 * pieces of the result, so each wheel's current index picks its label directly. Cancel only closes
 * the popup; confirm calls the listener, if one is set, and then closes.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.sellenex.view.wheel.widget.views.WheelView;

/**
 * A pickup-time picker with three wheels: day (今天/明天), hour (00点-23点) and minute (00分-50分
 * in steps of 10). 确定 passes the choice as one string such as "明天14点20分", the form the
 * screens parse with "今天HH点mm分" / "明天HH点mm分".
 */
public class PopupWindowThreeTime {

    private static final String[] DAYS = {"今天", "明天"};
    private static final String[] HOURS = new String[24];
    private static final String[] MINUTES = {"00分", "10分", "20分", "30分", "40分", "50分"};

    static {
        // Builds "00点" to "23点"; the zero pad keeps two digits for the HH part of the string the
        // screens parse.
        for (int i = 0; i < 24; i++) {
            HOURS[i] = (i < 10 ? "0" + i : String.valueOf(i)) + "点";
        }
    }

    private final PopupWindow popupWindow;
    private final WheelView wheelDay;
    private final WheelView wheelHour;
    private final WheelView wheelMinute;
    /**
     * Null until setOnClickListener is called; confirm then only closes the popup.
     */
    private Views.onStringClickListener onClickListener;

    public PopupWindowThreeTime(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_three_time, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Semi-transparent black fills the screen-sized popup behind the wheels.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        wheelDay = (WheelView) view.findViewById(R.id.wheel_day);
        wheelHour = (WheelView) view.findViewById(R.id.wheel_hour);
        wheelMinute = (WheelView) view.findViewById(R.id.wheel_minute);
        setUp(context, wheelDay, DAYS);
        setUp(context, wheelHour, HOURS);
        setUp(context, wheelMinute, MINUTES);

        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Example: indices 1, 14 and 2 give "明天" + "14点" + "20分" = "明天14点20分".
                    onClickListener.onClick(DAYS[wheelDay.getCurrentItem()] + HOURS[wheelHour.getCurrentItem()]
                            + MINUTES[wheelMinute.getCurrentItem()]);
                }
                // Closes after the listener runs, and also when no listener is set.
                dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.pop_title)).setText("选择时间");
    }

    private static void setUp(Context context, WheelView wheel, String[] items) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
        adapter.setTextSize(20);
        wheel.setViewAdapter(adapter);
        // Each wheel shows seven rows and starts at its first item, so a new popup reads
        // "今天00点00分".
        wheel.setVisibleItems(7);
        wheel.setCurrentItem(0);
    }

    public void setOnClickListener(Views.onStringClickListener listener) {
        onClickListener = listener;
    }

    public void showPop(View parent) {
        // Acts as a toggle: a second call while the popup is showing closes it.
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
