/*
 * Shows a yes/no dialog that can send the user to this app's system settings page, using the
 * cached-Dialog pattern and layout of the other dialog helpers. showDialog shows the message with
 * fixed labels and leaves any action to the confirm callback. In showDialog2 the buttons read
 * 取消/确定, and the confirm button runs the callback, closes the dialog and opens the app details
 * screen. The message TextView is kept in a field so that showDialog2 can refresh it from msg on
 * each call while the dialog is hidden. Whichever show method runs first builds the one Dialog
 * that both then reuse.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.umeng.socialize.utils.ContextUtil;

/**
 * 类描述:跳转设置权限Dialog
 */
public class DialogPermission {
    private Dialog dialogexit;
    /**
     * The initializer runs before the constructor body, so this lookup always happens, but the
     * constructor's argument replaces its result.
     */
    private Context context = AppcationUtils.getInstance().getContext();
    private String msg;
    /**
     * These labels are used only by showDialog2.
     */
    private String cancel="取消";
    private String confirm="确定";
    private OnClickListener mOnClickListener;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private OnClickListener mOnClickListener2;
    /**
     * Assigned by whichever show method builds the dialog, so the refresh in showDialog2 works
     * even when showDialog built it.
     */
    private TextView mTv_villageName;

    public DialogPermission(Context context) {
        this.context = context;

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
                    // Here the left button closes without calling the cancel callback, unlike the
                    // one in showDialog2.
                    dialogexit.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only notifies; the dialog stays open unless the callback dismisses it.
                    if (mOnClickListener != null)
                        mOnClickListener.confirm();
                }
            });
            TextView textView = mTv_villageName = (TextView) view.findViewById(R.id.tv_villagename);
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
                    // Order matters: the callback runs first while the dialog is still up, then
                    // the dialog closes, and then the settings screen opens.
                    if (mOnClickListener != null)
                        mOnClickListener.confirm();
                    dismiss();
                    getAppDetailSettingIntent();
                }
            });

            mTv_villageName = (TextView) view.findViewById(R.id.tv_villagename);
            mTv_villageName.setText(msg);
            mTv_villageName.setTextColor(Color.parseColor("#000000"));
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogexit.getWindow().setAttributes(lp);
        }
        // While the dialog is visible the text is left alone and show() keeps the existing window.
        // While it is hidden, the text is refreshed from msg, which holds the latest setTitle
        // value.
        if (!isShowing()){
            mTv_villageName.setText(msg);
        }
        dialogexit.show();
    }
    private void startAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
        context.startActivity(intent);
    }

    /**
     * 跳转到应用详情界面
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity succeed when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the standard application details screen for a package URI; for a
        // package com.example.app, fromParts yields package:com.example.app.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    ContextUtil.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Takes effect on the next showDialog2 call made while the dialog is hidden, or when either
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
     * Registers the callback that the left button in showDialog2 runs before closing.
     */
    public void setCancel(OnClickListener mOnClickListener) {
        this.mOnClickListener2= mOnClickListener;
    }
}
