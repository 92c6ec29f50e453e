/*
 * Handles uncaught exceptions by writing the throwable through AbLogger, once with the context and
 * once as an exception log. It then passes the throwable on to the default handler that was in
 * place when the instance was created. getInstance only creates the object; it does not set itself
 * as a handler.
 */
package com.jalrito.exception;

import android.content.Context;

import com.jalrito.utils.logger.AbLogger;

/**
 * 功能描述：未捕获异常的处理：记录日志后交给系统原来的处理程序。
 */
public class AbAppException implements Thread.UncaughtExceptionHandler {

    private static AbAppException instance;

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AbAppException(Context context) {
        this.mContext = context;
        // Captured once at construction, so a default handler set later is not chained.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized AbAppException getInstance(Context context) {
        if (instance == null) {
            instance = new AbAppException(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AbLogger.memo(mContext, AbAppException.class.getName(), ex);
        AbLogger.ex(AbAppException.class.getName(), ex);
        // Comparing with this stops the handler from calling itself again and again if it was
        // already the default when built.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
