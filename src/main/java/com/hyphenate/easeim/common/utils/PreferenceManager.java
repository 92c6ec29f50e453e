/*
 * Wraps one private SharedPreferences file with setters for the chat user's name, nickname, avatar
 * and password and for a first-install flag, and getters for the name and the flag. init must run
 * once before getInstance stops returning null; DemoHelper.init calls it, and DemoModel checks for
 * null. Every write uses apply, so it is saved in the background and the call returns at once.
 */
package com.hyphenate.easeim.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat section's own preferences: the current chat user and whether the app runs for the
 * first time after install.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_CURRENT_USER_NAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static final String KEY_CURRENT_USER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private static final String KEY_CURRENT_USER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
    private static final String KEY_CURRENT_USER_PWD = "SHARED_KEY_CURRENTUSER_USER_PASSWORD";
    /**
     * When this key is absent, it reads as true.
     */
    private static final String KEY_FIRST_INSTALL = "SHARED_KEY_FIRST_INSTALL";

    private static PreferenceManager instance;
    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        // Uses the application context, so the singleton does not keep hold of the calling
        // component.
        prefs = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Later calls keep the first instance; a different context passed later has no effect.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    /**
     * Null until init has run.
     */
    public static synchronized PreferenceManager getInstance() {
        return instance;
    }

    public void setCurrentUserName(String name) {
        prefs.edit().putString(KEY_CURRENT_USER_NAME, name).apply();
    }

    public String getCurrentUsername() {
        // Null when never set or after removeCurrentUserInfo.
        return prefs.getString(KEY_CURRENT_USER_NAME, null);
    }

    public void setCurrentUserNick(String nick) {
        prefs.edit().putString(KEY_CURRENT_USER_NICK, nick).apply();
    }

    public void setCurrentUserAvatar(String avatar) {
        prefs.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
    }

    public void setCurrentUserPwd(String pwd) {
        prefs.edit().putString(KEY_CURRENT_USER_PWD, pwd).apply();
    }

    public boolean isFirstInstall() {
        // A fresh install reads true until setFirstInstall(false) is stored.
        return prefs.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean first) {
        prefs.edit().putBoolean(KEY_FIRST_INSTALL, first).apply();
    }

    /**
     * Forgets the logged-in user (name, nickname, avatar, password).
     */
    public void removeCurrentUserInfo() {
        // All four removals go through one editor with a single apply. The first-install flag is
        // kept, so logging out does not reset it.
        prefs.edit().remove(KEY_CURRENT_USER_NAME).remove(KEY_CURRENT_USER_NICK)
                .remove(KEY_CURRENT_USER_AVATAR).remove(KEY_CURRENT_USER_PWD).apply();
    }
}
