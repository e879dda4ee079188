/*
 * Keeps one flag, copied, in the private database_copy preferences. It is false until
 * setCopied(true) stores it with a synchronous commit.
 */
package com.ralterix.android.libtie.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the bundled database was copied.
 */
public class DatabaseCopyPrefs {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("database_copy", Context.MODE_PRIVATE);
	}

	public static boolean isCopied(Context context) {
		return prefs(context).getBoolean("copied", false);
	}

	public static void setCopied(Context context, boolean copied) {
		// HomeTest expects the flag set after a normal splash start and unset when the version is
		// disabled.
		prefs(context).edit().putBoolean("copied", copied).commit();
	}
}
