/*
 * Stand-in for TakePhoto (com.jph.takephoto): shows a spinning progress dialog with a message.
 */
package com.jph.takephoto.uitl;

import android.app.Activity;
import android.app.ProgressDialog;

public class TUtils {

    private TUtils() {
    }

    public static ProgressDialog showProgressDialog(Activity activity, String... message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        if (message != null && message.length > 0) {
            dialog.setMessage(message[0]);
        }
        dialog.show();
        return dialog;
    }
}
