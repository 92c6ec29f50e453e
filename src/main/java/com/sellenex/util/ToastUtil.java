/*
 * Shows a short or long toast with the application context and does nothing when that context is
 * null or the text is empty. Whichever thread calls, the toast is created on the main thread.
 */
package com.sellenex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts through the application context; callable from any thread.
 */
public class ToastUtil {

    private static Handler handler;

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Synchronized so that two background callers cannot both create the handler.
     */
    private static synchronized void show(final String text, final int duration) {
        final Context context = AppcationUtils.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // Created lazily on the first call from another thread, then reused.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
