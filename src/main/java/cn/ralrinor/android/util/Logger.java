package cn.ralrinor.android.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log in which every method returns without logging unless the
 * public static debug flag, false by default and shared process-wide, is true.
 */
public class Logger {

	public static boolean debug = false;

	public static void info(String tag, String msg) {
		if (!Logger.debug) {
			return;
		}
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (!Logger.debug) {
			return;
		}
		Log.e(tag, msg);
	}

	public static void logException(String tag, String msg, Exception e) {
		if (!Logger.debug) {
			return;
		}
		// Logs the exception and message at error level, then one error line per stack frame; the
		// exception's cause is not printed.
		Log.e(tag, e.toString() + ":  [" + msg + "]");
		StackTraceElement[] arr = e.getStackTrace();
		for (StackTraceElement elem : arr) {
			Log.e(tag, "        at\t " + elem.toString());
		}

	}

	public static void debugLog(String tag, String msg) {
		if (!Logger.debug) {
			return;
		}
		Log.d(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (!Logger.debug) {
			return;
		}
		Log.v(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (!Logger.debug) {
			return;
		}
		Log.w(tag, msg);
	}

}
