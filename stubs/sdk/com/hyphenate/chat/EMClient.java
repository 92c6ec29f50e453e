// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the IM client. There is no IM server here: a login with
// a non-empty account and password is accepted locally and reported as a success, and the client then counts as connected.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private volatile String currentUser;
    private volatile boolean connected;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    /**
     * Unlike the SDK, which checks the account with its IM server and reports back asynchronously,
     * this stub accepts any non-empty name and password at once and calls the listeners and
     * callback on the calling thread.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(EMErrorCodes.INVALID_USER_NAME, "user name or password is empty");
            }
            return;
        }
        currentUser = userName;
        connected = true;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Unlike the SDK's logout, which goes through the server, this stub succeeds at once, even
     * when no one was logged in, and drops every kept conversation and the outbox.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        boolean wasConnected = connected;
        connected = false;
        currentUser = null;
        chatManager.clear();
        if (wasConnected) {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onDisconnected(EMErrorCodes.USER_LOGGED_OUT);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Error codes this stand-in reports (values as the SDK's EMError). */
    static final class EMErrorCodes {
        static final int USER_NOT_LOGIN = 201;
        static final int INVALID_USER_NAME = 101;
        static final int USER_LOGGED_OUT = 207;
    }
}
