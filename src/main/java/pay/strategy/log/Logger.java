/*
 * Writes debug and error messages to the Android log under one tag, filtered by a static level.
 */
package pay.strategy.log;

import android.util.Log;

public class Logger {
	private static String TAG = "jdoe.paySsStrategy";
	/**
	 * A message is written when level is above zero and its flag (1 for debug, 4 for errors) is at
	 * least level; at 1 everything is logged, 2 to 4 keeps only errors, and 0 silences all.
	 */
	private static int level = 1;
	
	private static boolean isEnabled(int flag) {
		if(level > 0 && flag >= level) {
			return true;
		}
		return false;
	}

	public static void logError(String message) {
		if (isEnabled(4)) {
			Log.e(TAG, message);
		}
	}

	public static void logDebug(String message) {
		if (isEnabled(1)) {
			Log.d(TAG, message);
		}
	}

	public static void logException(String message, Throwable throwable) {
		if (isEnabled(4)) {
			Log.e(TAG, message, throwable);
		}
	}
}
