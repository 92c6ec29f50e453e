/*
 * Provides a single app-wide IConfig whose loadConfig opens a private SharedPreferences file under
 * a fixed name and marks itself loaded. The preferences handle stays null until loadConfig runs.
 * isLoadConfig reports whether that has happened.
 */
package com.jalrito.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述：保存在SharedPreferences中的配置。
 */
public class AbPreferenceConfig implements IConfig {

    private static final String PREFERENCE_NAME = "AbPreferenceConfig";

    private static AbPreferenceConfig mPreferenceConfig;

    private final Context mContext;
    private SharedPreferences mSharedPreferences;
    private boolean isLoad = false;

    private AbPreferenceConfig(Context context) {
        // Keeps the application context when there is one so the singleton does not hold on to a
        // screen.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IConfig getPreferenceConfig(Context context) {
        // Only the first caller's context is used; later calls return the same instance.
        if (mPreferenceConfig == null) {
            mPreferenceConfig = new AbPreferenceConfig(context);
        }
        return mPreferenceConfig;
    }

    @Override
    public boolean isLoadConfig() {
        return isLoad;
    }

    @Override
    public void loadConfig() {
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Calling loadConfig again reopens the same file and leaves the flag true.
        isLoad = true;
    }
}
