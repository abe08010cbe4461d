/*
 * Routes log calls through one shared static level. The warn overloads write to android.util.Log
 * only while logLevel is below 5, and the one-argument forms supply the default tag. Logging
 * starts disabled at level 10; enableLog sets 0 and disableLog restores 10.
 */
package com.cmcc.sso.sdk.util;

import android.util.Log;

public class LogUtil {
	
	private static final String DEFAULT_TAG = "";
	private static int LOG_LEVEL_DISABLE = 10;

	private static int LOG_LEVEL_ENABLE = 0;
	
	private static int logLevel = LOG_LEVEL_DISABLE;
	
	public static void verbose(String log) {
		verbose(DEFAULT_TAG, log);
	}
	
	public static void verbose(String tag, String log) {
	}
	
	public static void debug(String log) {
		debug(DEFAULT_TAG, log);
	}
	
	public static void debug(String tag, String log) {
	}
	
	public static void info(String log) {
		info(DEFAULT_TAG, log);
	}
	
	public static void info(String tag, String log) {
	}
	
	public static void warn(String log) {
		warn(DEFAULT_TAG, log);
	}
	
	public static void warn(String tag, String log) {
		// For example, setLogLevel(4) lets warnings through, while 5 or the default 10 suppresses
		// them.
		if (logLevel < 5)
			Log.w(tag, log);
	}
	
	public static void warn(String tag, String log, Throwable tr) {
		if (logLevel < 5)
			Log.w(tag, log, tr);
	}
	
	public static void warn(String log, Throwable tr) {
		if (logLevel < 5)
			Log.w(DEFAULT_TAG, log, tr);
	}
	
	public static void error(String log) {
		error(DEFAULT_TAG, log);
	}
	
	public static void error(String tag, String log) {
	}
	
	public static void error(String tag, String log, Throwable tr) {
	}
	
	public static void error(String log, Throwable tr) {
	}
	
	/**
	 * Any int is accepted and replaces the level for every caller of this class.
	 */
	public static void setLogLevel(int logLevel) {
		LogUtil.logLevel = logLevel;
	}
	
	public static void disableLog() {
		logLevel = LOG_LEVEL_DISABLE;
	}
	
	public static void enableLog() {
		logLevel = LOG_LEVEL_ENABLE;
	}
}
