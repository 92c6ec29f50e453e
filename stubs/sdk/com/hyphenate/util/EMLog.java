// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): its logger, writing to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
