package com.jalrito.net.netstate;

/**
 * Told when the network comes or goes (see AbNetworkStateReceiver).
 */
public class AbNetChangeObserver {

    public void onConnect(NetworkUtils.NetType type) {
    }

    public void onDisConnect() {
    }
}
