/*
 * Static wrappers over Log; e logs the throwable's message together with its stack trace.
 */
package com.teltador.lib.log;

import android.util.Log;

/**
 * The game library's logger, over android.util.Log.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
