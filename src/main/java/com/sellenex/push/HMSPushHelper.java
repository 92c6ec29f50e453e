package com.sellenex.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Huawei push: on Huawei / Honor phones the push token would be fetched from Huawei Mobile
 * Services. That SDK is not part of this build, so the helper only notes that no token is
 * available; other phones use the regular push channel.
 */
public class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void getHMSToken(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            Log.i(TAG, "Huawei push services are not available in this build; no HMS token");
        }
    }
}
