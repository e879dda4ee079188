/*
 * Finishes the reader when the button of the forced-upgrade message is pressed; the button itself
 * closes the dialog.
 */
package com.fenrinor.android.reader.ui;

import android.content.DialogInterface;

/**
 * OK on the reader's forced-upgrade message closes the reader.
 */
class ReadHintListener implements DialogInterface.OnClickListener {
	final ReadContentActivity activity;

	ReadHintListener(ReadContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
