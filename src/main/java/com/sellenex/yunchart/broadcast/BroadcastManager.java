/*
 * Sends and receives in-app broadcasts through one shared instance tied to the application
 * context. addAction registers a receiver for one action and records it by action so destroy can
 * later unregister it. sendBroadcast either turns an object into a JSON string under the "result"
 * extra or puts a plain string under the "String" extra, and only receivers that hold the named
 * permission get it.
 */
package com.sellenex.yunchart.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:应用内通知管理
 */
public class BroadcastManager {
    /**
     * Holds at most one receiver per action, the one destroy unregisters for that action.
     */
    private Map<String, BroadcastReceiver> receiverMap;
    private static BroadcastManager instance;
    private Context mContext;


    private BroadcastManager(Context mContext) {
        // Keeping the application context means this long-lived singleton never holds on to the
        // Activity or Fragment that first asked for it.
        this.mContext = mContext.getApplicationContext();
        receiverMap = new HashMap<>();
    }


    /**
     * The context is used only by the call that creates the instance, and later callers get that
     * same instance whatever context they pass.
     */
    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager(context);
                }
            }
        }
        return instance;
    }


    public void addAction(String action, BroadcastReceiver broadcastReceiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            mContext.registerReceiver(broadcastReceiver, intentFilter);
            // The map entry is stored only after registerReceiver returns, so a registration that
            // throws leaves nothing behind for destroy.
            receiverMap.put(action, broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendBroadcast(final String action) {
        // The empty string literal picks the String overload, so this sends an empty "String"
        // extra and no "result" extra.
        sendBroadcast(action, "");
    }

    public void sendBroadcast(final String action, Object jsonObject) {
        Gson gson = new Gson();
        String result = gson.toJson(jsonObject);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("result", result);
        mContext.sendBroadcast(intent,"com.sellenex.meilin.permission.MeiLinReceiver");
    }
    public void sendBroadcast(final String action, String extra) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", extra);
        mContext.sendBroadcast(intent,"com.sellenex.meilin.permission.MeiLinReceiver");
    }

    /**
     * @param action 广播事件类型
     */
    public void destroy(String action) {
        if (receiverMap != null) {
            // remove both finds the receiver and drops its entry; an action with no entry leaves
            // the map as it was and unregisters nothing.
            BroadcastReceiver receiver = receiverMap.remove(action);
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
            }
        }
    }

}
