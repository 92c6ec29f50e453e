/*
 * Fragment-activity twin of the appcompat base. onCreate sets up a loading dialog and the app
 * object that other helpers rely on. The helpers request a token for the saved member id, dismiss
 * the dialog at a set uptime and open a dialog at 85% of screen width. They also toggle one shared
 * drop-down popup.
 */
package com.sellenex.meilin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.AppcationHome;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Shared by both showDropView overloads, so either overload can close a popup the other
	 * opened.
	 */
	public PopupWindow popupWindow;
	AppcationHome Myapp;
	public Dialog menuWindow;
	public MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built after super.onCreate so the activity is ready as the dialog's context; PostTime
		// dismisses this instance.
		dialog = DialogUtils.GetDialog(this);
		Myapp = AppcationUtils.getInstance().getAppcationHome();

	}

	public void getSave_Token(Handler handler) {
		// Passes the stored member_id, defaulting to "", with the handler and -10000 straight to
		// Encrypt.GetSaveToken.
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
	}

	public void PostTime(long time, Handler handler) {

		// postAtTime expects uptime milliseconds, so callers pass SystemClock.uptimeMillis() plus
		// the wait, not the wait alone.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, time);
	}

	public void showPopwindow(View view) {

		menuWindow = new Dialog(this, R.style.rectangleDialog);
		// Must come before setContentView, as a window feature cannot be requested once content is
		// set.
		menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindow.setContentView(view);
		final WindowManager.LayoutParams wl = menuWindow.getWindow().getAttributes();
		// For a 720 px wide display this gives 612.0, stored as 612.
		double d = getWindowManager().getDefaultDisplay().getWidth() * 0.85;
		wl.width = (int) d;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		menuWindow.getWindow().setAttributes(wl);
		menuWindow.show();

	}

	/**
	 * @param v
	 *            pop的view
	 * @param childView
	 *            填充的view
	 * @param x
	 *            x轴
	 * @param y
	 *            y轴
	 * @param showFirst
	 *            是否从底部开始show
	 */
	public void showDropView(View v, View childView, int x, int y, boolean showFirst) {
		// If the popup is open, this call just dismisses it and returns without building a new
		// one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		int withView = LayoutParams.WRAP_CONTENT;
		int heightView = LayoutParams.WRAP_CONTENT;
		if (showFirst) {
			heightView = LayoutParams.MATCH_PARENT;
			withView = LayoutParams.MATCH_PARENT;
		}
		popupWindow = new PopupWindow(childView, withView, heightView, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable());

		if (showFirst) {
			popupWindow.setAnimationStyle(R.style.uptodown);
		}

		if (showFirst) {
			// showFirst anchors straight under v; otherwise x and y shift the popup from that
			// spot.
			popupWindow.showAsDropDown(v);
		} else {
			popupWindow.showAsDropDown(v, x, y);
		}
	}

	public void showDropView(View childView) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		// Built and focusable but not shown here; an open popup is closed instead.
		popupWindow = new PopupWindow(childView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setAnimationStyle(R.style.uptodown);
	}

}
