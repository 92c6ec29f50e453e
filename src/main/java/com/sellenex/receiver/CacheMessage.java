/*
 * Passes each received broadcast to every listener in a static list, where each listener is
 * registered against a lifecycle owner. The list is shared by all receiver instances, and each
 * listener is removed when its owner is destroyed.
 */
package com.sellenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheMessage extends BroadcastReceiver {

	/**
	 * Copy-on-write lets onReceive iterate while lifecycle callbacks remove entries on another
	 * pass.
	 */
	private static final List<OnCacheMessage> messages = new CopyOnWriteArrayList<>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every registered list hears it; broadcasts that arrive while none is set are dropped.
		for (OnCacheMessage message : messages) {
			message.Receive(context, intent);
		}
	}

	/**
	 * Registers oms until owner (the list's fragment) is destroyed.
	 */
	public static void setOnCacheMessage(LifecycleOwner owner, final OnCacheMessage oms) {
		// Registering the same listener twice keeps one entry, but each call still adds its own
		// observer.
		if (!messages.contains(oms)) {
			messages.add(oms);
		}
		owner.getLifecycle().addObserver(new LifecycleEventObserver() {
			@Override
			public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
				// Only ON_DESTROY removes the listener, so stopped or paused owners keep
				// receiving.
				if (event == Lifecycle.Event.ON_DESTROY) {
					messages.remove(oms);
				}
			}
		});
	}

	public interface OnCacheMessage {
		public void Receive(Context context, Intent intent);
	}
}
