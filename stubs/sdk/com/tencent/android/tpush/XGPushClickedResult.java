// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a tapped or cleared notification (0 = opened, 2 = cleared).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;
    private String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
