/*
 * Holds the values of one push notification as plain fields with getters and setters.
 * NotificationService.save copies each field into a column of its own.
 */
package com.sellenex.push;

/**
 * A push notification as shown to the user, kept by NotificationService.
 */
public class XGNotification {
    /**
     * Stored in the unique msg_id column, so saving a notification with an existing id replaces
     * the stored one.
     */
    private long msg_id;
    private String title;
    private String content;
    private int notificationActionType;
    private String activity;
    /**
     * Kept as text and stored as given; no format is checked.
     */
    private String update_time;

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
