/*
 * Full-screen popup with day, hour and minute wheels for picking a pickup time today or tomorrow,
 * or the immediate option at hour index 0. Change listeners keep the wheels consistent. Choosing
 * the immediate option or today resets to it and hides the minute wheel. Tomorrow or a clock hour
 * shows the minutes, starting at 00分. On confirm the labels are joined and passed as one string to
 * the optional listener, and the popup closes.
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
import com.sellenex.view.wheel.widget.views.OnWheelChangedListener;
import com.sellenex.view.wheel.widget.views.OnWheelScrollListener;
import com.sellenex.view.wheel.widget.views.WheelView;

public class MyPopupWindowTime {
	private Context context;

	private View view;
	private PopupWindow popupWindow;
	private Views.onStringClickListener onClickListener;
	private TextView tvCancel;
	private TextView tvConfirm;

	private WheelView wheelViewDay;
	private WheelView wheelViewHour;
	private WheelView wheelViewMinute;

	private String[] day = { "今天", "明天" };

	/**
	 * Index 0 is the immediate option, and indexes 1 to 23 hold hours 01 to 23; there is no 00
	 * hour.
	 */
	private String[] hour = { "立即取货", "01点", "02点", "03点", "04点", "05点", "06点", "07点", "08点", "09点", "10点", "11点",
			"12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点" };

	/**
	 * Index 0 is a blank slot, used while the minute wheel is hidden.
	 */
	private String[] minute = { " ", "00分", "10分", "20分", "30分", "40分", "50分" };

	public MyPopupWindowTime(Context context, String title) {
		this.context = context;
		initPop(title);
		addListener();
	}

	private void addListener() {
		// 取消
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPopupWindowTime.this.dismiss();
			}
		});

		// 确定
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each label is looked up by the wheel's current index, so the arrays must stay in
				// the same order as their wheels.
				String strDay = day[wheelViewDay.getCurrentItem()];
				String strHour = hour[wheelViewHour.getCurrentItem()];
				String strMinute = minute[wheelViewMinute.getCurrentItem()];

				if (onClickListener != null) {
					String content = "";
					// The immediate option ignores the day and minute wheels and is sent on its
					// own.
					if (strHour.equals("立即取货")) {
						content = strHour;
					} else {
						// Example: indexes 1, 9 and 4 give "明天09点30分". If the blank minute label
						// ends the text, trim drops its space.
						content = strDay + strHour + strMinute;
					}

					onClickListener.onClick(content.trim());
				}
				MyPopupWindowTime.this.dismiss();
			}
		});

		// 监听器
		wheelViewDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Today resets to the immediate option; tomorrow preselects 01点 and 00分.
				if (newValue == 0) {
					wheelViewHour.setCurrentItem(0);
					wheelViewMinute.setVisibility(View.INVISIBLE);
					wheelViewMinute.setCurrentItem(0);
				} else {
					wheelViewMinute.setVisibility(View.VISIBLE);
					wheelViewHour.setCurrentItem(1);
					wheelViewMinute.setCurrentItem(1);
				}
			}
		});

		wheelViewHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Any clock hour shows minutes from 00分, so changing the hour resets the minute
				// choice.
				if (newValue == 0) {
					wheelViewMinute.setCurrentItem(0);
					wheelViewMinute.setVisibility(View.INVISIBLE);
					wheelViewDay.setCurrentItem(0);
				} else {
					wheelViewMinute.setVisibility(View.VISIBLE);
					wheelViewMinute.setCurrentItem(1);
				}
			}
		});

		wheelViewMinute.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

				// Keeps a scroll from settling on the blank slot by moving it to 00分.
				if (wheel.getCurrentItem() == 0) {
					wheelViewMinute.setCurrentItem(1);
				}
			}
		});

	}

	private void initPop(String title) {
		// Uses the same layout and wheel ids as the duration picker.
		view = LayoutInflater.from(context).inflate(R.layout.my_time_three_pop, null);
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(view);

		TextView tvTitle = (TextView) view.findViewById(androidx.media.R.id.title);
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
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

		// Starts hidden to match the initial immediate option at hour index 0.
		wheelViewMinute.setVisibility(View.INVISIBLE);
	}

	/**
	 * A call while the popup is showing closes it instead.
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

	/**
	 * Replaces any earlier listener; null makes confirm only close the popup.
	 */
	public void setOnClickListener(Views.onStringClickListener listener) {
		this.onClickListener = listener;
	}
}
