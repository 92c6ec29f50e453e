package com.jalrito.net.download;

import android.content.Context;

/**
 * Holds the context the download and preference helpers use. AppcationHome sets it to the
 * application context at start; a screen may set it to itself.
 */
public class DownFileDao {

    public static Context mContext;
}
