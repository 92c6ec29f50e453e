// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): the network watcher. hasNet() asks Android's ConnectivityManager
// (once JCClient.create has given it a context); callbacks are kept for network changes.
package com.zenrimex.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCNet {
    private static final JCNet INSTANCE = new JCNet();

    private final List<JCNetCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile Context context;

    private JCNet() {
    }

    public static JCNet getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }

    public void addCallback(JCNetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public boolean hasNet() {
        Context ctx = context;
        if (ctx == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
