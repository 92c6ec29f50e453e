/*
 * Shows the same errand-service layout in one of two ways. show toggles a focusable PopupWindow
 * over the host Activity, while showDialog shows a cached Dialog sized to most of the screen
 * width. The two paths keep separate objects, so isShowing and dismiss act only on the Dialog,
 * never on the popup.
 */
package com.sellenex.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sellenex.meilin.R;

public class DialogRunErrands {
    private Dialog dialogexit;
    private Context context;
    private String msg;
    private String cancel;
    private String confirm;
    private OnClickListener mOnClickListener;
    private PopupWindow popupWindow;

    public DialogRunErrands(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    /**
     * Works as a toggle: a call while the popup is up closes it and returns, and otherwise a new
     * PopupWindow is built each time. The context must be an Activity because of the cast below.
     */
    public void show(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            View view = LayoutInflater.from(context).inflate(R.layout.runerrands_service_dialog, null);
            popupWindow = new PopupWindow(view,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // The offsets are half the screen size in pixels, measured from the TOP gravity
            // anchor; on a 1080x1920 display they are 540 and 960.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, w / 2, h / 2);
        }
    }

    public void showDialog() {
        // Built once and reused, so the dialog keeps the size worked out from the display metrics
        // at the first call.
        if (dialogexit == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            dialogexit = new Dialog(context, R.style.rectangleDialog1);
            dialogexit.setCanceledOnTouchOutside(true);
            dialogexit.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.runerrands_service_dialog, null);
            dialogexit.setContentView(view);
            Window window = dialogexit.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Offsets are relative to the window gravity. Zero offsets keep the dialog centred.
            lp.x = 0;
            lp.y = 0;
            // This is 85% of the screen width, truncated by the int cast; on a 1080 px wide
            // display it gives 918 px.
            lp.width = (int) (w * 0.85);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogexit.getWindow().setAttributes(lp);
        }
        dialogexit.show();
    }

    public boolean isShowing() {
        if (dialogexit == null)
            return false;
        if (dialogexit.isShowing())
            return true;
        return false;
    }

    public void dismiss() {
        if (dialogexit != null && dialogexit.isShowing())
            dialogexit.dismiss();
    }

    public interface OnClickListener {
        void confirm();
    }

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
