package com.sellenex.view;

import android.content.Context;

/**
 * Builds the app's loading dialog: one MyDialog per screen, not closed by a touch outside it.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    public static MyDialog GetDialog(Context context) {
        MyDialog dialog = new MyDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDText("加载中...");
        return dialog;
    }
}
