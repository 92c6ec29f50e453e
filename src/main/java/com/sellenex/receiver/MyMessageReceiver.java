/*
 * Routes three broadcast actions to one static listener; unmatched actions are ignored.
 */
package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyMessageReceiver extends BroadcastReceiver {

	/**
	 * One listener at a time: each setter replaces the previous one, and broadcasts are dropped
	 * while it is null.
	 */
	private static OnMessage oms;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.sellenex.application.AppcationHome")) {
			if (oms != null) {
				// The no-argument overload always runs before the one taking context and intent.
				oms.Receiver();
				oms.Receiver(context, intent);
			}
		} else if (intent.getAction().equals("dengluchenggong")) {
			if (oms != null) {
				oms.dengluReceiver(context, intent);
			}
		} else if (intent.getAction().equals(
				"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION")) {

			if (oms != null) {
				oms.Receiver();
				oms.Receiver(context, intent);
			}
		}
	}

	public static void setOnMessage(OnMessage oms) {
		MyMessageReceiver.oms = oms;
	}

	/**
	 * Identical to setOnMessage, since both write the same shared field.
	 */
	public static void setDingwei(OnMessage oms) {
		MyMessageReceiver.oms = oms;
	}

	public interface OnMessage {
		public void dengluReceiver(Context context, Intent intent);

		public void Receiver(Context context, Intent intent);

		public void Receiver();
	}
}
