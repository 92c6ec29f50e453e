/*
 * Shared string keys for intent extras, such as the account and a notification-origin flag.
 */
package com.sellenex.yunchart.modle;

public interface Extras {
    String EXTRA_FROM = "from";
    String EXTRA_ACCOUNT = "account";
    String EXTRA_FROM_NOTIFICATION = "from_notification"; // from Notification bar
    String EXTRA_DATA = "data";
    String EXTRA_JUMP_P2P = "EXTRA_JUMP_P2P";
}
