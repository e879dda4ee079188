/*
 * Starts UpgradeService with the download address in the EXTRA_ADDRESS extra. The service does the
 * download and install, so the listener holds only the activity and the address.
 */
package com.fenrinor.android.reader.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralterix.android.libtie.util.UpgradeService;

/**
 * "立即更新": downloads the new version with UpgradeService.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	String address;

	UpgradeClickListener(Activity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, UpgradeService.class);
		intent.putExtra(UpgradeService.EXTRA_ADDRESS, address);
		activity.startService(intent);
	}
}
