/*
 * Turns a last-read timestamp into text. A value of 0 means never read; otherwise the age falls
 * into just now, minutes, hours or days.
 */
package com.ralterix.android.libtie.util;

import android.content.Context;

import com.fenrinor.android.gzzz.R;

/**
 * The last-read text of an article: never read, or how long ago.
 */
public class TimeAgoFormatter {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String format(Context context, long time) {
		if (time == 0) {
			return context.getString(R.string.time_never);
		}
		long ago = System.currentTimeMillis() - time;
		if (ago < MINUTE) {
			return context.getString(R.string.time_just_now);
		} else if (ago < HOUR) {
			// Integer division rounds down: 150000 ms ago gives 2 minutes, and 25 hours ago gives
			// 1 day.
			return context.getString(R.string.time_minutes, ago / MINUTE);
		} else if (ago < DAY) {
			return context.getString(R.string.time_hours, ago / HOUR);
		}
		return context.getString(R.string.time_days, ago / DAY);
	}
}
