/*
 * Thin static wrappers over android.util.Log; each prefixes the message with "" so that a null msg
 * is logged as the text "null".
 */
package com.rendafen.lfchildread.mongo.util;

import android.util.Log;

/**
 * SDK log: each level goes to android.util.Log at the same level.
 */
public final class L {

	/**
	 * Used only by the one-argument i; every other method takes the caller's tag.
	 */
	private static final String TAG = "AdsMOGO SDK";

	public static void d(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	/**
	 * Developer notes, logged at debug level.
	 */
	public static void d_developer(String tag, String msg) {
		// Same call as d, so developer notes can't be filtered apart from debug logs by level.
		Log.d(tag, "" + msg);
	}

	public static void i(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, "" + msg, tr);
	}
}
