// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a pass-through (silent) push message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String customContent;

    public String getCustomContent() {
        return customContent;
    }
}
