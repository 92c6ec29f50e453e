/*
 * Uses a single process-wide helper that owns at most one open SQLite database, named after a chat
 * user. initDb must run first. Before it, or after closeDb, saveUsers drops its input and
 * loadUsers returns an empty list. Every public method is synchronized on the instance, so
 * switching users cannot run between a read and a write.
 */
package com.hyphenate.easeim.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat section's local database, one per chat user ("&lt;user&gt;.db"): the users shown in
 * chats (contacts and cached strangers) with their nickname and avatar.
 */
public class DemoDbHelper {

    /**
     * The table name used by the CREATE statement, the inserts and the query.
     */
    private static final String TABLE_USERS = "em_users";
    /**
     * Created by the first caller of getInstance. Later calls ignore their context argument.
     */
    private static DemoDbHelper instance;

    private final Context mContext;
    /**
     * initDb sets currentUser and openHelper together, and closeDb clears them together.
     */
    private String currentUser;
    private SQLiteOpenHelper openHelper;

    private DemoDbHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DemoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DemoDbHelper(context);
        }
        return instance;
    }

    /**
     * Opens the database of this user; another user's database is closed first.
     */
    public synchronized void initDb(String user) {
        // A null or empty name opens nothing and keeps any database that is already open.
        if (TextUtils.isEmpty(user)) {
            return;
        }
        // Calling it again for the open user does nothing, so repeated calls do not close and
        // reopen the file. For example, initDb("a") then initDb("b") closes a.db and prepares
        // b.db.
        if (user.equals(currentUser) && openHelper != null) {
            return;
        }
        closeDb();
        currentUser = user;
        // The file itself is created, and onCreate runs, only at the first getWritableDatabase or
        // getReadableDatabase call, not here.
        openHelper = new SQLiteOpenHelper(mContext, user + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username is the primary key, which lets CONFLICT_REPLACE in saveUsers overwrite
                // the stored row for the same user.
                db.execSQL("CREATE TABLE " + TABLE_USERS + " (username TEXT PRIMARY KEY, nickname TEXT,"
                        + " avatar TEXT, email TEXT, birth TEXT, contact INTEGER, initial_letter TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void closeDb() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        // Cleared even when nothing was open, so the next initDb always opens a database for its
        // user.
        currentUser = null;
    }

    /**
     * Inserts the users, replacing stored ones with the same name. Does nothing while no database
     * is open.
     */
    public synchronized void saveUsers(List<EaseUser> users) {
        if (openHelper == null || users == null) {
            return;
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // All rows go in one transaction. If any insert throws, none of them are committed.
        db.beginTransaction();
        try {
            for (EaseUser user : users) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("nickname", user.getNickname());
                values.put("avatar", user.getAvatar());
                values.put("email", user.getEmail());
                values.put("birth", user.getBirth());
                values.put("contact", user.getContact());
                values.put("initial_letter", user.getInitialLetter());
                // Every column is written, so a replaced row takes all its values from this user.
                db.insertWithOnConflict(TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All stored users; empty while no database is open.
     */
    public synchronized List<EaseUser> loadUsers() {
        List<EaseUser> users = new ArrayList<>();
        if (openHelper == null) {
            return users;
        }
        // No selection or sort order is given, so this returns every row of the table.
        Cursor cursor = openHelper.getReadableDatabase().query(TABLE_USERS, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser();
                user.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                user.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                user.setBirth(cursor.getString(cursor.getColumnIndexOrThrow("birth")));
                user.setContact(cursor.getInt(cursor.getColumnIndexOrThrow("contact")));
                user.setInitialLetter(cursor.getString(cursor.getColumnIndexOrThrow("initial_letter")));
                users.add(user);
            }
        } finally {
            // Closed in finally, so the cursor is released even if getColumnIndexOrThrow throws
            // for a missing column.
            cursor.close();
        }
        return users;
    }
}
