// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): told when the (local, serverless) IM connection goes up or down.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
