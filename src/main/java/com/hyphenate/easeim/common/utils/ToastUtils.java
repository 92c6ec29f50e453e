package com.hyphenate.easeim.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.easeim.DemoHelper;

/**
 * Short toasts for the chat section, shown on the main thread whatever thread asks.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String message) {
        if (TextUtils.isEmpty(message) || DemoHelper.getInstance().getContext() == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(DemoHelper.getInstance().getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
