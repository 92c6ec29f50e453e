package com.zenrimex.cloud.juphooncommon.helper;

import com.zenrimex.cloud.JCNet;

/**
 * Shared access to the call SDK's helpers for the common code (here: the network watcher the
 * request methods check before they send).
 */
public class JCCommon {

    private static JCCommon instance;

    public static synchronized JCCommon get() {
        if (instance == null) {
            instance = new JCCommon();
        }
        return instance;
    }

    public JCNet getNet() {
        return JCNet.getInstance();
    }
}
