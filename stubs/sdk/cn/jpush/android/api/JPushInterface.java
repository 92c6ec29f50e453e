// Stand-in for the JPush SDK (cn.jpush.android.api): push registration and delivery. There is no push server here: the
// push service never connects by itself; stopping and resuming push is remembered, and setting the alias and tags is
// reported as accepted. A custom message handed to deliverCustomMessage (by a test or the start runner, in place of the
// push server) reaches the app's message receivers as the SDK's delivery does, unless push is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {
    /**
     * The action under which the app's receivers take a custom message, with its text in
     * EXTRA_MESSAGE and its key-values (a JSON object as text) in EXTRA_EXTRAS: the names of the
     * JPush demo's forwarding receiver, which meilin.HomeActivity and receiver.MyMessageReceiver
     * listen for.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";

    private static volatile boolean stopped;

    /**
     * Delivers a custom push message (text and extras JSON) to the app: broadcast within the app's
     * own package, where its message receivers pick it up. Nothing is delivered while push is
     * stopped. Returns whether it was delivered.
     */
    public static boolean deliverCustomMessage(Context context, String message, String extras) {
        if (stopped || context == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRAS, extras);
        context.sendBroadcast(intent);
        return true;
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Whether the push service is connected to the push server: never, as there is none. */
    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void clearAllNotifications(Context context) {
        // This stand-in posts no notifications (messages go straight to the app), so there are
        // none of its own to clear.
    }

    /** Reports the alias and tags as set (code 0) to the callback. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
