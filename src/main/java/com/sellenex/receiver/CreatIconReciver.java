/*
 * Sets the stored "isadd" flag to true on every broadcast received, whatever the intent's action.
 */
package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellenex.util.SharedPreUtils;

public class CreatIconReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("icon", "onReceive: 创建了");
		SharedPreUtils.putBoolean("isadd", true, context);
		
	}

}
