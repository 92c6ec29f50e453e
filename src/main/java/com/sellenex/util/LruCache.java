/*
 * Process-wide bitmap memory cache keyed by string, created lazily on the first getLruCache call
 * and bounded by bytes, not by entry count.
 */
package com.sellenex.util;

import android.graphics.Bitmap;

public class LruCache {
	private android.util.LruCache<String, Bitmap> bitmapLruCache;
	private static LruCache mLruCache;

	public static LruCache getLruCache() {
		synchronized (AppcationUtils.getInstance().getContext()) {
			if (mLruCache == null) {
				mLruCache = new LruCache();
			}
		}
		return mLruCache;
	}

	private LruCache() {
		int manxSize = (int) Runtime.getRuntime().maxMemory();
		// Capacity is a fifth of the max heap, so 256 MB gives about 51 MB of bitmap bytes.
		int size = manxSize / 5;
		bitmapLruCache = new android.util.LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			};
		};
	}

	public void addBitmapToCache(String key, Bitmap value) {
		// An existing key keeps its bitmap, and a second add with it is ignored.
		if (getBitmapFromCache(key) == null) {
			bitmapLruCache.put(key, value);
		}
	}

	public Bitmap getBitmapFromCache(String key) {
		return bitmapLruCache.get(key);
	}
}
