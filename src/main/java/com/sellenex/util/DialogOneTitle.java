/*
 * Builds and shows a two-button confirmation dialog with a message line, wiring the left button to
 * an optional cancel callback and the right one to an optional confirm callback. The Dialog is
 * built on the first call to either show method and cached in one field, so whichever method runs
 * first fixes the button labels and message color for the life of this object. showDialog uses
 * fixed 否/是 labels, while showDialog2 uses the labels given to the four-argument constructor and
 * refreshes the message on every call. Callbacks may be registered before or after showing,
 * because the click handlers read the fields at click time.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * 类描述:两个按钮的dialog
 */
public class DialogOneTitle {
    /**
     * Created lazily by the first show call and reused afterwards; null means the dialog has never
     * been shown.
     */
    private Dialog dialogexit;
    private Context context;
    private String msg;
    /**
     * Set only by the four-argument constructor. With the two-argument one they stay null, and
     * showDialog2 then passes null to both buttons' setText.
     */
    private String cancel;
    private String confirm;
    private OnClickListener mOnClickListener;
    /**
     * Run by the left button before it closes the dialog.
     */
    private OnClickListener mOnClickListener2;
    public DialogOneTitle(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }
    public DialogOneTitle(Context context, String filed, String cancel,String confirm) {
        this.context = context;
        this.msg = filed;
        this.cancel=cancel;
        this.confirm=confirm;
    }

    public void showDialog() {
        if (dialogexit == null) {
            dialogexit = new Dialog(context, R.style.circularDialog);
            dialogexit.setCanceledOnTouchOutside(true);
            dialogexit.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_tongyong, null);
            view.setBackgroundColor(0x99999999);
            dialogexit.setContentView(view);
            Window window = dialogexit.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            TextView cancelButton = (TextView) view.findViewById(R.id.tv_exit);
            TextView confirmButton = (TextView) view
                    .findViewById(R.id.tv_njoinvillage);
            cancelButton.setText("否");
            confirmButton.setText("是");
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Notifies first and dismisses second, so the callback runs while the dialog
                    // is still showing.
                    if (mOnClickListener2 != null)
                        mOnClickListener2.confirm();
                    dialogexit.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The right button only notifies and never dismisses, so the callback must
                    // call dismiss if the dialog should close.
                    if (mOnClickListener != null)
                        mOnClickListener.confirm();
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.tv_villagename);
            // Set only when the dialog is first built; a later setTitle followed by showDialog
            // keeps the old text.
            textView.setText(msg);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogexit.getWindow().setAttributes(lp);
        }
        dialogexit.show();
    }
    public void showDialog2() {
        if (dialogexit == null) {
            dialogexit = new Dialog(context, R.style.circularDialog);
            dialogexit.setCanceledOnTouchOutside(true);
            dialogexit.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_tongyong, null);
            view.setBackgroundColor(0x99999999);
            dialogexit.setContentView(view);
            Window window = dialogexit.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            TextView cancelButton = (TextView) view.findViewById(R.id.tv_exit);
            TextView confirmButton = (TextView) view
                    .findViewById(R.id.tv_njoinvillage);
            cancelButton.setText(cancel);
            confirmButton.setText(confirm);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mOnClickListener2 != null)
                        mOnClickListener2.confirm();
                    dialogexit.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null)
                        mOnClickListener.confirm();
                }
            });

            TextView textView = (TextView) view.findViewById(R.id.tv_villagename);
            textView.setText(msg);
            textView.setTextColor(Color.parseColor("#000000"));
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogexit.getWindow().setAttributes(lp);
        }
        // Reapplied on every call, so text changed through setTitle appears even when the cached
        // dialog is reused.
        TextView textView = (TextView) dialogexit.findViewById(R.id.tv_villagename);
        textView.setText(msg);
        dialogexit.show();
    }
    /**
     * Only stores the text. It reaches the screen on the next showDialog2 call, or when either
     * show method first builds the dialog.
     */
    public void setTitle(String msg){
        this.msg = msg;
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
    /**
     * Registers the callback that the left button runs before it dismisses.
     */
    public void setCancel(OnClickListener mOnClickListener) {
        this.mOnClickListener2 = mOnClickListener;
    }
}
