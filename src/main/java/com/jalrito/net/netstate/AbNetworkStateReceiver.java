/*
 * Listens for system connectivity broadcasts and tells each registered observer about the current
 * state. registerNetworkStateReceiver registers one receiver on the application context.
 * unRegisterNetworkStateReceiver removes it and lets a later call register a new one. On each
 * broadcast, onReceive asks NetworkUtils for the network type and calls onDisConnect for NONE or
 * onConnect with WIFI or MOBILE otherwise.
 */
package com.jalrito.net.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives connectivity changes and tells the registered observers.
 */
public class AbNetworkStateReceiver extends BroadcastReceiver {

    /**
     * Static list shared by all instances; registerObserver keeps it free of null and duplicates.
     */
    private static final List<AbNetChangeObserver> observers = new ArrayList<>();
    private static AbNetworkStateReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once per broadcast, so every observer sees the same state.
        NetworkUtils.NetType type = NetworkUtils.getAPNType(context);
        // Iterates a copy, so an observer may register or remove observers from its callback
        // without a ConcurrentModificationException.
        for (AbNetChangeObserver observer : new ArrayList<>(observers)) {
            if (type == NetworkUtils.NetType.NONE) {
                observer.onDisConnect();
            } else {
                observer.onConnect(type);
            }
        }
    }

    public static synchronized void registerObserver(AbNetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void removeRegisterObserver(AbNetChangeObserver observer) {
        observers.remove(observer);
    }

    /** Starts listening for connectivity changes. */
    @SuppressWarnings("deprecation")
    public static synchronized void registerNetworkStateReceiver(Context context) {
        // The guard keeps a single registration; a second call before unregistering does nothing.
        if (receiver == null) {
            receiver = new AbNetworkStateReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterNetworkStateReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            // Cleared so a later register call creates and registers a fresh receiver.
            receiver = null;
        }
    }
}
