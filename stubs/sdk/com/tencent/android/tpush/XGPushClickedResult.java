// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a tapped or cleared notification (0 = opened, 2 = cleared).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;
    private String customContent;

    public XGPushClickedResult() {
    }

    /** A notification tap as the push stand-in delivers it (see XGPushBaseReceiver.ACTION_CLICKED). */
    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
