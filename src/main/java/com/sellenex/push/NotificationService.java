/*
 * Stores each shown push notification as a row of a single SQLite table, through a lazily created
 * singleton. save writes the fields of an XGNotification. Because msg_id is unique, save replaces
 * any earlier row with the same message id.
 */
package com.sellenex.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the push notifications that were shown, in a local database, newest replacing an older
 * row with the same message id.
 */
public class NotificationService {

    private static final String DB_NAME = "XGNotification.db";
    private static final String TABLE = "notification";
    private static NotificationService instance;
    private final SQLiteOpenHelper helper;

    /**
     * Holds the application context, so the singleton does not keep the caller's activity alive.
     */
    private NotificationService(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // msg_id is UNIQUE, which is what makes the replace-on-conflict in save key on the
                // message id. id is a separate autoincrement key.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER UNIQUE,"
                        + " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationService(context);
        }
        return instance;
    }

    public void save(XGNotification notification) {
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        // CONFLICT_REPLACE deletes the old row with the same msg_id and inserts this one, so the
        // replacement row gets a new id.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
