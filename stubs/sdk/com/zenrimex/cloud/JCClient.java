// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): the call client. There is no call server here: a login with a
// non-empty account and password is accepted locally, and the state changes and the login result are reported to the
// callback on the main thread, as the SDK does.
package com.zenrimex.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    /** Reason reported with onLogin/onLogout. */
    public static final int REASON_NONE = 0;

    /** Options for create (none are read here). */
    public static class CreateParam {
    }

    /** Options for login (none are read here). */
    public static class LoginParam {
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final JCClientCallback callback;
    private volatile int state = STATE_IDLE;
    private volatile String userId;

    private JCClient(JCClientCallback callback) {
        this.callback = callback;
    }

    public static JCClient create(Context context, String appKey, JCClientCallback callback, CreateParam createParam) {
        if (context != null) {
            JCNet.getInstance().init(context);
        }
        return new JCClient(callback);
    }

    public int getState() {
        return state;
    }

    String getUserId() {
        return userId;
    }

    public boolean login(String userId, String password, String server, LoginParam loginParam) {
        if (state != STATE_IDLE) {
            return false;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return false;
        }
        this.userId = userId;
        setState(STATE_LOGINING);
        MAIN.post(() -> {
            setState(STATE_LOGINED);
            if (callback != null) {
                callback.onLogin(true, REASON_NONE);
            }
        });
        return true;
    }

    public boolean logout() {
        if (state != STATE_LOGINED && state != STATE_LOGINING) {
            return false;
        }
        setState(STATE_LOGOUTING);
        MAIN.post(() -> {
            userId = null;
            setState(STATE_IDLE);
            if (callback != null) {
                callback.onLogout(REASON_NONE);
            }
        });
        return true;
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (callback != null && old != newState) {
            MAIN.post(() -> callback.onClientStateChange(newState, old));
        }
    }
}
