/*
 * Common shape for log outputs: one method per level from verbose to error, each taking a tag and
 * a message, plus open and close to call around use.
 */
package com.jalrito.utils.logger;

/**
 * 功能描述：日志输出的目标（logcat、文件…）。
 */
public interface ILogger {

    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    /**
     * 开始输出前调用
     */
    void open();

    /**
     * 不再输出时调用
     */
    void close();
}
