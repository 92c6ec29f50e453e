package com.sellenex.yunchart.ui;

import android.content.Context;

public class RongPushClient {
    public RongPushClient() {
    }

    public static void clearAllPushNotifications(Context context) {
    }
}
