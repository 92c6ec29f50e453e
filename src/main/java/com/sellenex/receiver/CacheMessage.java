package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CacheMessage extends BroadcastReceiver {

	private static OnCacheMessage message;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only one static listener is held; broadcasts that arrive while none is set are dropped.
		if (message != null) {
			message.Receive(context, intent);
		}
	}

	public static void setOnCacheMessage(OnCacheMessage oms) {
		message = oms;
	}

	public interface OnCacheMessage {
		public void Receive(Context context, Intent intent);
	}
}
