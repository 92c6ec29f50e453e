/*
 * Provides a single app-wide IConfig backed by a properties file in the app's private files
 * folder. loadConfig reads that file into the in-memory Properties when the file exists, then sets
 * the loaded flag in every case. isLoadConfig only reports that flag. The instance is created
 * once, with the first caller's context.
 */
package com.jalrito.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能描述：保存在应用文件目录下 properties 文件中的配置。
 */
public class AbPropertiesConfig implements IConfig {

    private static final String CONFIG_NAME = "abconfig.properties";

    private static AbPropertiesConfig mPropertiesConfig;

    private final Context mContext;
    private final Properties mProperties = new Properties();
    private boolean isLoad = false;

    private AbPropertiesConfig(Context context) {
        // Keeps the application context when there is one so the singleton does not hold on to a
        // screen.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IConfig getPropertiesConfig(Context context) {
        if (mPropertiesConfig == null) {
            mPropertiesConfig = new AbPropertiesConfig(context);
        }
        return mPropertiesConfig;
    }

    @Override
    public boolean isLoadConfig() {
        return isLoad;
    }

    @Override
    public void loadConfig() {
        // A missing file gives an empty configuration.
        File file = new File(mContext.getFilesDir(), CONFIG_NAME);
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                // Properties.load adds to the existing entries: a second load overwrites keys
                // present in the file and keeps the others.
                mProperties.load(in);
            } catch (IOException e) {
                // A read error is printed, not thrown, so the config still ends up marked as
                // loaded.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Set even when the file is absent or reading failed.
        isLoad = true;
    }
}
