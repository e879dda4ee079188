/*
 * Logs info and error messages under the fixed tag libtie.
 */
package com.ralterix.android.libtie.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "libtie";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
