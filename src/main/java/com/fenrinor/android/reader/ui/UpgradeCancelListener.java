/*
 * Cancel button of home's upgrade dialog. It dismisses the dialog; under the activity's
 * forceUpgrade flag it also toasts the given message and finishes home.
 */
package com.fenrinor.android.reader.ui;

import android.content.DialogInterface;

import com.ralterix.android.libtie.util.ToastUtils;

/**
 * "暂不更新" on home: under a forced upgrade the message tells why, and home closes.
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	String message;

	UpgradeCancelListener(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.forceUpgrade) {
			ToastUtils.show(activity, message);
			activity.finish();
		}
	}
}
