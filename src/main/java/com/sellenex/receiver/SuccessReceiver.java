package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the outcome of a background upload of a neighbourhood post (action
 * "com.sellenex.application.update", extras "state" = success/failed and "result") and hands it
 * to every screen that registered for it (both neighbourhood feeds).
 */
public class SuccessReceiver extends BroadcastReceiver {

	private static final List<Update> updates = new CopyOnWriteArrayList<>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive while no screen is registered are dropped.
		for (Update update : updates) {
			update.ReceiveSucc(context, intent);
		}
	}

	public static void setSuccessReceiveer(Update listener) {
		if (!updates.contains(listener)) {
			updates.add(listener);
		}
	}

	/**
	 * Removes only the listener given, so the other screens stay registered.
	 */
	public static void removeReceive(Update listener) {
		updates.remove(listener);
	}

	public interface Update {
		public void ReceiveSucc(Context context, Intent intent);
	}
}
