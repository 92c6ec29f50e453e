/*
 * Stand-in for AdvancedLuban (me.shaohui.advancedluban): told when compression starts, and then
 * the compressed file or the failure.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
