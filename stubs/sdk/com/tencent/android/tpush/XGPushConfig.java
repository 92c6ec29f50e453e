// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the push configuration.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** The device's push token; empty, as registration with the push server never happens here. */
    public static String getToken(Context context) {
        return "";
    }
}
