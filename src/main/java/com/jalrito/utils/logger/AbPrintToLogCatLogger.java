/*
 * Works as an ILogger that hands each level straight to android.util.Log with the same tag and
 * message. It holds no resource, so open and close do nothing.
 */
package com.jalrito.utils.logger;

import android.util.Log;

/**
 * 功能描述：输出到logcat。
 */
public class AbPrintToLogCatLogger implements ILogger {

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
