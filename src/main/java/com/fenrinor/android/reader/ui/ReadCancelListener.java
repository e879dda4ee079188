/*
 * Cancel button of the reader's upgrade dialog. It always closes the dialog; only when the
 * activity's forceUpgrade is set does it also toast the message and finish the reader.
 */
package com.fenrinor.android.reader.ui;

import android.content.DialogInterface;

import com.ralterix.android.libtie.util.ToastUtils;

/**
 * "暂不更新" in the reader: under a forced upgrade the message tells why, and the reader closes.
 */
class ReadCancelListener implements DialogInterface.OnClickListener {
	final ReadContentActivity activity;
	String message;

	ReadCancelListener(ReadContentActivity activity, String message) {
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
