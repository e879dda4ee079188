/*
 * Keeps the reader's settings in the private read_prefs preferences: a night-mode flag (default
 * false), a font size (default 16) and the four fields of the last read position, which are
 * written together and read back as one object.
 */
package com.fenrinor.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrinor.android.reader.model.ReadPosition;

/**
 * The reader's settings: night mode, font size and the position for the continue link.
 */
public class ReadPrefs {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("read_prefs", Context.MODE_PRIVATE);
	}

	public static boolean isNightMode(Context context) {
		return prefs(context).getBoolean("night_mode", false);
	}

	public static void setNightMode(Context context, boolean nightMode) {
		// commit writes synchronously, so the value is stored when the call returns.
		prefs(context).edit().putBoolean("night_mode", nightMode).commit();
	}

	public static int getFontSize(Context context) {
		return prefs(context).getInt("font_size", 16);
	}

	public static void saveReadPosition(Context context, ReadPosition position) {
		// All four keys go into one editor and one commit, so the stored position never mixes an
		// old field with a new one.
		prefs(context).edit().putString("menu_title", position.menuTitle).putInt("menu_id", position.menuId)
				.putString("content_title", position.contentTitle).putInt("content_index", position.contentIndex)
				.commit();
	}

	/**
	 * null until a position has been saved.
	 */
	public static ReadPosition loadReadPosition(Context context) {
		SharedPreferences prefs = prefs(context);
		// menu_id alone decides whether a position exists, because saveReadPosition always writes
		// it together with the other three keys.
		if (!prefs.contains("menu_id")) {
			return null;
		}
		ReadPosition position = new ReadPosition();
		position.menuTitle = prefs.getString("menu_title", "");
		position.menuId = prefs.getInt("menu_id", 0);
		position.contentTitle = prefs.getString("content_title", "");
		position.contentIndex = prefs.getInt("content_index", 0);
		return position;
	}
}
