/*
 * Wraps android.util.Log with one fixed tag and filters each call by level. Because getForcedLevel
 * returns 0, the decision always comes from the log level in local storage.
 */
package com.jz.overseasdk.util;

import android.util.Log;

import com.jz.overseasdk.manager.KuLocalSaveManager;

public class KuLog {

	private static String tag = "ku.game.sdk";

	public static final int LV_NOLOG = 0;
	public static final int LV_DEBUG = 1;
	public static final int LV_INFO = 2;
	public static final int LV_WARN = 3;
	public static final int LV_ERROR = 4;

	public static void d(String msg) {
		if (isLoggable(LV_DEBUG)) {
			Log.d(tag, msg);
		}
	}

	public static void d(String msg, Throwable tr) {
		if (isLoggable(LV_DEBUG)) {
			Log.d(tag, msg, tr);
		}
	}

	public static void e(String msg) {
		if (isLoggable(LV_ERROR)) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (isLoggable(LV_ERROR)) {
			Log.e(tag, msg, tr);
		}
	}

	public static void i(String msg) {
		if (isLoggable(LV_INFO)) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg, Throwable tr) {
		if (isLoggable(LV_INFO)) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Logs the current call stack at error level, using a new Throwable rather than a caught
	 * exception.
	 */
	public static void printStackTrace() {
		if (isLoggable(LV_ERROR)) {
			Log.e(tag, Log.getStackTraceString(new Throwable()));
		}
	}

	public static void w(String msg) {
		if (isLoggable(LV_WARN)) {
			Log.w(tag, msg);
		}
	}

	public static void w(String msg, Throwable tr) {
		if (isLoggable(LV_WARN)) {
			Log.w(tag, msg, tr);
		}
	}

	private static boolean isLoggable(int level) {

		// A forced level of DEBUG would log everything and INFO would log nothing; any other value
		// defers to the stored level.
		if(getForcedLevel() == LV_DEBUG){
			return true;
		}else if(getForcedLevel() == LV_INFO){
			return false;
		}

		int logLevel = KuLocalSaveManager.getInstance().getLogLevel();
		// A message logs when its level is at least the stored level. For example, a stored 3
		// (LV_WARN) lets w and e through but drops d and i. A stored level of 0 or below disables
		// all logging.
		if( logLevel > 0) {
			return level >= logLevel;
		} else {
			return false;
		}
	}

	private static int getForcedLevel(){
		return 0;
	}
}
