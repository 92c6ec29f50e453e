/*
 * Full-screen popup with three wheel pickers for choosing a duration of one to five hours plus
 * zero or thirty minutes. The constructor runs initPop before addListener, because addListener
 * uses the views that initPop finds. On confirm, each wheel's current index is read into parallel
 * label and number arrays. The optional listener gets the joined label along with the hour and
 * minute as numbers. Both buttons close the popup.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.sellenex.view.wheel.widget.views.WheelView;

public class MyPopupWindowPaiTime {
	private Context context;

	private View view;
	private PopupWindow popupWindow;
	private onTimaClickListener onClickListener;
	private TextView tvCancel;
	private TextView tvConfirm;

	private WheelView wheelViewDay;
	private WheelView wheelViewHour;
	private WheelView wheelViewMinute;

	/**
	 * The day wheel has a single entry.
	 */
	private String[] day = { "0天"};

	private String[] hour = { "1小时", "2小时", "3小时", "4小时", "5小时"};
	/**
	 * Index-matched with hour: the label at i and the number at i describe the same choice.
	 */
	private int[] hourNum = {1, 2, 3, 4, 5};

	private String[] minute = { "00分", "30分" };
	private int[] minuteNum = {0, 30};

	public MyPopupWindowPaiTime(Context context, String title) {
		this.context = context;
		initPop(title);
		addListener();
	}

	private void addListener() {
		// 取消
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPopupWindowPaiTime.this.dismiss();
			}
		});

		// 确定
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strDay = day[wheelViewDay.getCurrentItem()];
				String strHour = hour[wheelViewHour.getCurrentItem()];
				String strMinute = minute[wheelViewMinute.getCurrentItem()];
				
				// Example: hour index 2 and minute index 1 give "3小时30分", 3 and 30.
				int numHour = hourNum[wheelViewHour.getCurrentItem()];
				int numMinute = minuteNum[wheelViewMinute.getCurrentItem()];

				// With no listener set, confirm only closes the popup.
				if (onClickListener != null) {
					String content = strHour + strMinute;
					onClickListener.onClick(content.trim(), numHour, numMinute);
				}
				MyPopupWindowPaiTime.this.dismiss();
			}
		});

	}

	private void initPop(String title) {
		view = LayoutInflater.from(context).inflate(R.layout.my_time_three_pop, null);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);

		TextView tvTitle = (TextView) view.findViewById(androidx.media.R.id.title);
		// A null or empty title keeps whatever text the layout gives the title view.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// Translucent black backdrop, with alpha 0xb0 out of 0xff, about 69 percent.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.take_photo_anim);

		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

		wheelViewDay = (WheelView) view.findViewById(R.id.wheel_view_day);
		wheelViewHour = (WheelView) view.findViewById(R.id.wheel_view_hour);
		wheelViewMinute = (WheelView) view.findViewById(R.id.wheel_view_minute);

		wheelViewDay.setVisibleItems(7);
		wheelViewHour.setVisibleItems(7);
		wheelViewMinute.setVisibleItems(7);

		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, day);
		adapter1.setTextSize(20);
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, hour);
		adapter2.setTextSize(20);
		ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, minute);
		adapter3.setTextSize(20);

		wheelViewDay.setViewAdapter(adapter1);
		wheelViewHour.setViewAdapter(adapter2);
		wheelViewMinute.setViewAdapter(adapter3);

		// 设置当前显示的选择
		wheelViewDay.setCurrentItem(0);
		wheelViewHour.setCurrentItem(0);
		wheelViewMinute.setCurrentItem(0);

	}

	/**
	 * Toggles: a call while the popup is showing closes it instead of showing it again.
	 */
	public void showPop(View v) {
		if (popupWindow.isShowing()) {
			dismiss();
		} else {
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing() ? true : false;
	}
	
	public void setOnClickListener(onTimaClickListener listener) {
		this.onClickListener = listener;
	}
	
	/**
	 * Receives the label text, then hours 1 to 5 and minutes 0 or 30 taken from the arrays above.
	 */
	public interface onTimaClickListener{
		public void onClick(String str, int hour, int minute);
	}
}
