// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the receiver the app extends for push events. There is no push
// server; a notification tap is delivered by sending the receiver an ACTION_CLICKED intent (custom content and action type as
// extras), which it hands to onNotifactionClickedResult as the SDK would.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    /** The notification's custom key-values, a JSON object as text. */
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    /** 0 = opened, 2 = cleared. */
    public static final String EXTRA_ACTION_TYPE = "action_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_CLICKED.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(
                    intent.getLongExtra(EXTRA_ACTION_TYPE, 0L), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
