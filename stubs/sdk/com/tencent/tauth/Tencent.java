// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): QQ login. Without the QQ app and server no one is ever logged
// in through QQ here, so logging out has nothing to end.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void logout(Context context) {
    }
}
