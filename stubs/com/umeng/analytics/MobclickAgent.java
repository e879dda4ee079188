package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics client, which no registry serves with these members. Online
 * config values are what the real client keeps after updateOnlineConfig: the app's
 * SharedPreferences file "umeng_online_config", key by key. There is no server here, so
 * updateOnlineConfig, onPause and onResume do nothing.
 */
public class MobclickAgent {
	public static final String PREFS_NAME = "umeng_online_config";

	/**
	 * Empty here, unlike the real client, which fetches online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * The stored value, "" when there is none.
	 */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
