// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the outcome of a push registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }
}
