/*
 * Base activity whose onCreate gives subclasses a shared loading dialog and app object. It also
 * offers a token request keyed on the stored member id, a timed dismissal of that dialog, a
 * screen-sized centred dialog and a toggling drop-down popup. PostTime needs onCreate to have run,
 * because its task dismisses dialog.
 */
package com.sellenex.meilin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.AppcationHome;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Holds the last popup built by either showDropView overload, so a later call can see it is
	 * still open.
	 */
	public PopupWindow popupWindow;
	AppcationHome Myapp;
	public Dialog menuWindow;
	public MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog = DialogUtils.GetDialog(this);
		Myapp = AppcationUtils.getInstance().getAppcationHome();

	}

	public void getSave_Token(Handler handler) {
		// Reads member_id, or an empty string if unset, and passes it to Encrypt.GetSaveToken with
		// the handler and -10000 unchanged.
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
	}

	public void PostTime(long time, Handler handler) {

		// time is an absolute SystemClock.uptimeMillis moment, not a delay; for example,
		// uptimeMillis() + 2000 closes dialog two seconds from now.
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, time);
	}

	public void showPopwindow(View view) {

		menuWindow = new Dialog(this, R.style.rectangleDialog);
		menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindow.setContentView(view);
		final WindowManager.LayoutParams wl = menuWindow.getWindow().getAttributes();
		// Width is 85% of the display width, truncated to int: a 1080 px display gives 918.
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
		// A call while the popup is open only closes it and shows nothing new, so repeated taps on
		// the anchor toggle it.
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
		// The last argument makes the popup focusable; with showFirst it fills the parent,
		// animates and drops under v with no offset, otherwise it wraps content at offset x, y.
		popupWindow = new PopupWindow(childView, withView, heightView, true);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable());

		if (showFirst) {
			popupWindow.setAnimationStyle(R.style.uptodown);
		}

		if (showFirst) {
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
		// This overload only builds and stores the popup and never shows it.
		popupWindow = new PopupWindow(childView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setAnimationStyle(R.style.uptodown);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
