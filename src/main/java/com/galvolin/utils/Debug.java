/*
 * Static logging front for android.util.Log. Every method without a tag argument uses one default
 * tag.
 */
package com.galvolin.utils;

import android.util.Log;

/**
 * SDK log output. Info lines follow the GG_DEBUG setting (see LogHelper); warnings and errors are
 * always written.
 */
public class Debug {
	private static final String TAG = "Galvolin";
	/**
	 * True until LogHelper.init overwrites it, so info lines logged before init are written.
	 */
	static boolean enabled = true;

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(Throwable t) {
		// Uses the throwable's toString as the message, while e(Throwable) uses its getMessage,
		// which may print as "null".
		Log.w(TAG, String.valueOf(t), t);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}
}
