/*
 * Sends log calls through static level methods into printLoger, which checks LoggerConfig and
 * dispatches by priority to a default logger and to any added ILogger instances. The level methods
 * and ex report null arguments straight to Android Log, so those reports appear even when
 * debugging is off. Added loggers live in one static map shared by all callers: they are opened
 * when added, closed when removed, and written to only while both the debug and print-to-file
 * flags are on. setPrintToFile stores the path and registers the file logger in one step.
 */
package com.jalrito.utils.logger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AbLogger {
	
	/** Log Level: Android Log.ASSERT */
	public static final int ASSERT = Log.ASSERT;
	/** Log Level: Android Log.DEBUG */
	public static final int DEBUG = Log.DEBUG;
	/** Log Level: Android Log.ERROR */
	public static final int ERROR = Log.ERROR;
	/** Log Level: Android Log.INFO */
	public static final int INFO = Log.INFO;
	/** Log Level: Android Log.VERBOSE */
	public static final int VERBOSE = Log.VERBOSE;
	/** Log Level: Android Log.WARN */
	public static final int WARN = Log.WARN;
	/**
	 * Additional loggers, keyed by class name.
	 */
	private static HashMap<String, ILogger> loggerHashMap = new HashMap<String, ILogger>();
	/**
	 * Logger that always receives output while debugging.
	 */
	private final static ILogger defaultLogger = new AbPrintToLogCatLogger();

	/**
	 * Turning debug off silences every logger, the added ones included, because printLoger checks
	 * this flag before anything else.
	 */
	public static void setDebug(boolean enabled) {
		LoggerConfig.setDebug(enabled);
	}

	public static void setPrintToFile(boolean enabled, String logfilepath) {
		// The path is stored before addLogger creates and opens the file logger. The logger is
		// registered whatever enabled is, and a second call keeps the first instance, because
		// addLogger skips class names already present.
		LoggerConfig.setPrintToFile(enabled, logfilepath);
		addLogger(new AbPrintToFileLogger());
	}

	/**
	 * Registers a logger once per class; the default logger class is ignored.
	 */
	public static void addLogger(ILogger logger) {
		// Keys are class names, so open is called only on the instance that is actually stored; a
		// second instance of the same class is neither opened nor kept.
		String key = logger.getClass().getName();
		String defkey = defaultLogger.getClass().getName();
		if (!loggerHashMap.containsKey(key) && !defkey.equalsIgnoreCase(key)) {
			logger.open();
			loggerHashMap.put(key, logger);
		}
	}

	public static void removeLogger(ILogger logger) {
		String key = logger.getClass().getName();
		// Closes and removes the instance registered under that class name, which may differ
		// from the one passed in.
		if (loggerHashMap.containsKey(key)) {
			loggerHashMap.remove(key).close();
		}
	}

	/**
	 * Logs Android version, package version and Build fields.
	 */
	public static void memo(Context context, String tag, Throwable e) {
		// The throwable is used only in this invalid-parameter message.
		if (context == null || tag == null) {
			Log.e(AbLogger.class.getName(), "Invalid parameters: " + context + ", " + tag + ", " + e);
			return;
		}
		i(tag, "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++"+ System.currentTimeMillis());
		// Any exception, such as the package lookup failing, ends the listing early, but the
		// closing line below is still printed.
		try {
			i(tag, "Android " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT);
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String version = packageInfo.versionName == null ? "null": packageInfo.versionName;
				i(tag, context.getPackageName() + " " + version);
			}

			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				// setAccessible lets non-public Build fields be read, and get(null) reads each one
				// as a static value.
				field.setAccessible(true);
				i(tag, field.getName() + " = " + field.get(null));
			}
		} catch (Exception e1) {
		}
		i(tag, "-----------------------------------------------------------"+ System.currentTimeMillis());
	}

	public static void d(String tag, String msg) {
		// Null arguments are reported directly through Log.e, bypassing the LoggerConfig checks in
		// printLoger; the other level methods do the same.
		if (tag == null || msg == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.w(String):Invalid parameters" + tag + ", " + msg);
			return;
		}

		printLoger(DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		if (tag == null || msg == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.i(String):Invalid parameters" + tag + ", " + msg);
			return;
		}

		printLoger(INFO, tag, msg);
	}

	public static void v(String tag, String msg) {
		if (tag == null || msg == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.v(String):Invalid parameters" + tag + ", " + msg);
			return;
		}

		printLoger(VERBOSE, tag, msg);
	}

	public static void w(String tag, String msg) {
		if (tag == null || msg == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.w(String):Invalid parameters" + tag + ", " + msg);
			return;
		}

		printLoger(WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		if (tag == null || msg == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.e(String):Invalid parameters" + tag + ", " + msg);
			return;
		}

		printLoger(ERROR, tag, msg);
	}

	/**
	 * Logs the stack trace of a throwable at error level.
	 */
	public static void ex(String tag, Throwable e) {
		if (tag == null || e == null) {
			Log.e(AbLogger.class.getName(), "AbLogger.ex(String):Invalid parameters" + tag + ", " + e);
			return;
		}

		// Printing the stack trace into a StringWriter turns the whole trace into one string, so
		// each logger receives it as a single error message.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		e.printStackTrace();

		printLoger(ERROR, tag, writer.toString());
	}

	/**
	 * priority should be one of the level constants; ASSERT or any other value reaches the switch
	 * default and prints nothing.
	 */
	public static void println(int priority, String tag, String msg) {
		printLoger(priority, tag, msg);
	}

	/**
	 * Writes to the default logger and, if file output is on, to all added loggers.
	 */
	private static void printLoger(int priority, String tag, String msg) {
		// The default logger gets every message while debugging; added loggers also need
		// print-to-file on, so a registered logger stays silent while that flag is false.
		if (LoggerConfig.isDebug()) {
			printLoger(defaultLogger, priority, tag, msg);

			if (LoggerConfig.isPrintToFile()) {
				Iterator<Map.Entry<String, ILogger>> entries = loggerHashMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, ILogger> entry = entries.next();
					ILogger logger = entry.getValue();
					if (logger != null) {
						printLoger(logger, priority, tag, msg);
					}
				}
			}
		}
	}

	private static void printLoger(ILogger logger, int priority, String tag,
			String msg) {
		// Matches priority against the Log-level constants, so a DEBUG priority calls logger.d and
		// an unknown one calls nothing.
		switch (priority) {
		case VERBOSE:
			logger.v(tag, msg);
			break;
		case DEBUG:
			logger.d(tag, msg);
			break;
		case INFO:
			logger.i(tag, msg);
			break;
		case WARN:
			logger.w(tag, msg);
			break;
		case ERROR:
			logger.e(tag, msg);
			break;
		default:
			break;
		}
	}
	
}
