/*
 * Works as an ILogger that appends one timestamped line per message to the file chosen by
 * LoggerConfig.getLogFilePath. Every level method goes through the synchronized println, which
 * opens the writer on first use if needed, so lines from many threads are written whole and in
 * lock order. open does nothing without a path or when a writer is already open. close releases
 * the writer, and the next message reopens it.
 */
package com.jalrito.utils.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：追加输出到 LoggerConfig.getLogFilePath() 指定的文件；路径是目录时写入其中的 log.txt。
 */
public class AbPrintToFileLogger implements ILogger {

    private static final String LOG_FILE_NAME = "log.txt";

    private PrintWriter mWriter;
    /**
     * SimpleDateFormat is not thread-safe; here it is only used inside the synchronized println.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    @Override
    public void v(String tag, String message) {
        println("V", tag, message);
    }

    @Override
    public void d(String tag, String message) {
        println("D", tag, message);
    }

    @Override
    public void i(String tag, String message) {
        println("I", tag, message);
    }

    @Override
    public void w(String tag, String message) {
        println("W", tag, message);
    }

    @Override
    public void e(String tag, String message) {
        println("E", tag, message);
    }

    @Override
    public synchronized void open() {
        String path = LoggerConfig.getLogFilePath();
        // Returning when a writer exists keeps repeated open calls to one file handle.
        if (path == null || path.length() == 0 || mWriter != null) {
            return;
        }
        File file = new File(path);
        // e.g. a path naming an existing folder "logs" writes to logs/log.txt; a path that does
        // not exist yet is used as the file itself.
        if (file.isDirectory()) {
            file = new File(file, LOG_FILE_NAME);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // FileWriter in append mode keeps earlier lines, and the autoflush flag makes each
            // println flush.
            mWriter = new PrintWriter(new FileWriter(file, true), true);
        } catch (IOException e) {
            e.printStackTrace();
            // Left null so the next message tries to open the file again.
            mWriter = null;
        }
    }

    @Override
    public synchronized void close() {
        if (mWriter != null) {
            mWriter.close();
            // Reset so the next message reopens the file.
            mWriter = null;
        }
    }

    private synchronized void println(String level, String tag, String message) {
        if (mWriter == null) {
            // The path may have been set after this logger was added.
            open();
        }
        // With no path or a failed open, the message is dropped without any error.
        if (mWriter != null) {
            mWriter.println(mFormat.format(new Date()) + " " + level + "/" + tag + ": " + message);
        }
    }
}
