/*
 * Stand-in for Sketch (me.xiaopan.sketch): where a displayed picture came from.
 */
package me.xiaopan.sketch.request;

public enum ImageFrom {
    NETWORK, DISK_CACHE, MEMORY_CACHE, LOCAL
}
