// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): push registration and launch tracking. There is no push server
// here: registration never completes and no notification is ever delivered, so no launch comes from a push tap.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context) {
    }

    /** The push notification whose tap started this activity; none, as none are delivered. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
