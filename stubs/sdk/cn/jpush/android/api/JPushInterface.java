// Stand-in for the JPush SDK (cn.jpush.android.api): push registration. There is no push server here: the push service
// never connects and so delivers nothing; stopping and resuming push is remembered, and setting the alias and tags is
// reported as accepted.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static volatile boolean stopped;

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
        // This stand-in shows no notifications, so there are none of its own to clear.
    }

    /** Reports the alias and tags as set (code 0) to the callback. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
