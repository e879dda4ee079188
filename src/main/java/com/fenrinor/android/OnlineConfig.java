/*
 * Reads string switches from Umeng's online config, using a default when a key is missing or
 * empty, and uses two of them to block an outdated install behind a message whose OK closes the
 * activity.
 */
package com.fenrinor.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenrinor.android.libtie.dialog.DialogUtils;
import com.ralterix.android.libtie.util.PackageUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Reads the remote switches of Umeng online config.
 */
public class OnlineConfig {
	public static String getConfigOrDefault(Context context, String key, String defaultValue) {
		String value = MobclickAgent.getConfigParams(context, key);
		// An empty string counts as unset, so a key set to no value still yields the default.
		return TextUtils.isEmpty(value) ? defaultValue : value;
	}

	/**
	 * Under a forced upgrade an installed version below latest_version is out of service: the
	 * message's OK closes the activity.
	 */
	public static void checkStopService(final Activity activity) {
		String forceUpgrade = getConfigOrDefault(activity, "force_upgrade", "off");
		String latestVersion = getConfigOrDefault(activity, "latest_version", "1");
		// Only the exact text on enables the check, and latest_version is parsed as an int:
		// version code 1 against 2 blocks, while 2 against 2 passes.
		if ("on".equals(forceUpgrade) && PackageUtils.getVersionCode(activity) < Integer.parseInt(latestVersion)) {
			// The default message is used when force_upgrade_msg is not configured.
			String msg = getConfigOrDefault(activity, "force_upgrade_msg", "当前版本较旧，已暂停服务，您可通过联网升级后继续使用。");
			DialogUtils.showMessageDialog(activity, "提示", msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
		}
	}
}
