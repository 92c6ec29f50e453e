package com.zenrimex.cloud.juphooncommon;

import android.content.Context;

import com.sellenex.util.AppcationUtils;

/**
 * Hands the call helpers the application context. The app's own Application class holds it, so
 * this reads it from there.
 */
public class CommonApplication {

    public static Context getContext() {
        return AppcationUtils.getInstance().getContext();
    }
}
