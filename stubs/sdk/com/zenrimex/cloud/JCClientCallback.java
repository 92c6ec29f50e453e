// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): client events (login result, logout, state changes).
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);
}
