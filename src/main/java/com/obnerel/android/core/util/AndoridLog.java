/*
 * Wraps android.util.Log so every message uses one fixed tag, with the caller's tag bracketed into
 * the message text.
 */
package com.obnerel.android.core.util;

import android.util.Log;

/**
 * 日志统一处理
 */
public class AndoridLog {
	
	public static final boolean DEBUG = true;

	private static String TAG = "【L&C Studio】";

	/**
	 * Each level flag starts from DEBUG but is a mutable static, so callers can silence a single
	 * level at run time.
	 */
	public static boolean i = DEBUG;

	public static boolean e = DEBUG;

	public static boolean d = DEBUG;

	public static boolean w = DEBUG;
	
	public static void i(String logTag, String logMessage) {
		if (i) {
			Log.i(TAG, "【"+ logTag + "】:" + logMessage);
		}
	}

	public static void e(String logTag, String logMessage) {
		if (e) {
			Log.e(TAG, "【"+ logTag + "】:" + logMessage);
		}
	}

	public static void d(String logTag, String logMessage) {
		if (d) {
			Log.d(TAG, "【"+ logTag + "】:" + logMessage);
		}
	}

	public static void w(String logTag, String logMessage) {
		if (w) {
			Log.w(TAG, "【"+ logTag + "】:" + logMessage);
		}
	}
}
