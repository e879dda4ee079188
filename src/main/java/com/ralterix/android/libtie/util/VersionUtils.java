/*
 * Returns true from API 14 (Ice Cream Sandwich) onward.
 */
package com.ralterix.android.libtie.util;

import android.os.Build;

public class VersionUtils {
	/**
	 * The split action bar is native from Ice Cream Sandwich on.
	 */
	public static boolean shouldSplitActionBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
