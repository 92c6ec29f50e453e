package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the outcome of a background upload of a neighbourhood post (action
 * "com.sellenex.application.update", extras "state" = success/failed and "result") and hands it
 * to the one screen that registered for it.
 */
public class SuccessReceiver extends BroadcastReceiver {

	private static Update update;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive while no screen is registered are dropped.
		if (update != null) {
			update.ReceiveSucc(context, intent);
		}
	}

	public static void setSuccessReceiveer(Update listener) {
		update = listener;
	}

	/**
	 * Clears the listener only if it is still the one given, so a newer screen stays registered.
	 */
	public static void removeReceive(Update listener) {
		if (update == listener) {
			update = null;
		}
	}

	public interface Update {
		public void ReceiveSucc(Context context, Intent intent);
	}
}
