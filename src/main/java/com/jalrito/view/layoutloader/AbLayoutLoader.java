/*
 * Holds one app-wide ILayoutLoader created on the first getInstance call with that call's context;
 * later calls return the same object and ignore their context.
 */
package com.jalrito.view.layoutloader;

import android.content.Context;

/**
 * 功能描述：布局加载器的默认实现，每个应用一个实例。
 */
public class AbLayoutLoader implements ILayoutLoader {

    private static AbLayoutLoader instance;

    private final Context mContext;

    private AbLayoutLoader(Context context) {
        this.mContext = context;
    }

    public static synchronized ILayoutLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AbLayoutLoader(context);
        }
        return instance;
    }
}
