// Stand-in for the Umeng social share SDK (com.umeng.socialize): the share API; it hands results of the platforms' screens back.
// No platform screen is ever opened here, so there is no result to take.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
