// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the own-profile manager. Attributes are kept on this device.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMUserInfoManager {
    private final EMClient client;
    private final Map<EMUserInfo.EMUserInfoType, String> ownInfo = new ConcurrentHashMap<>();

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType attribute, String value, EMValueCallBack<String> callback) {
        if (!client.isConnected()) {
            if (callback != null) {
                callback.onError(EMClient.EMErrorCodes.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        ownInfo.put(attribute, value == null ? "" : value);
        if (callback != null) {
            callback.onSuccess(value);
        }
    }
}
