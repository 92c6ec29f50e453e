/*
 * Keeps one process-wide holder for the running application object, so code without a context can
 * reach it; the holder is empty until setAppcationHome is called, and getContext returns null
 * until then.
 */
package com.sellenex.util;

import android.content.Context;

import com.sellenex.alnera.httptools.AppcationHome;

/**
 * Hands out the running application (set by AppcationHome.onCreate) and its context.
 */
public class AppcationUtils {

    private static AppcationUtils instance;
    private AppcationHome appcationHome;

    private AppcationUtils() {
    }

    /**
     * Synchronized so two threads calling at once never create two holders.
     */
    public static synchronized AppcationUtils getInstance() {
        if (instance == null) {
            instance = new AppcationUtils();
        }
        return instance;
    }

    public void setAppcationHome(AppcationHome appcationHome) {
        this.appcationHome = appcationHome;
    }

    public AppcationHome getAppcationHome() {
        return appcationHome;
    }

    public Context getContext() {
        return appcationHome == null ? null : appcationHome.getApplicationContext();
    }
}
