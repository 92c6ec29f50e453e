/*
 * Holds the logging switches as public static fields that AbLogger reads on every call: debug
 * output starts on, file output starts off, and the log file path is null until set.
 */
package com.jalrito.utils.logger;

public class LoggerConfig {
	
	public static boolean Debug = true;
	
	public static boolean isPrintToFile = false;
	
	public static String LogFilePath;

	public static boolean isDebug() {
		return Debug;
	}

	public static void setDebug(boolean Debug) {
		LoggerConfig.Debug = Debug;
	}

	public static boolean isPrintToFile() {
		return isPrintToFile;
	}

	public static void setPrintToFile(boolean isPrintToFile, String logfilepath) {
		LoggerConfig.isPrintToFile = isPrintToFile;
		LoggerConfig.LogFilePath = logfilepath;
	}

	public static String getLogFilePath() {
		return LogFilePath;
	}

	public static void setLogFilePath(String logFilePath) {
		LogFilePath = logFilePath;
	}
	
}
