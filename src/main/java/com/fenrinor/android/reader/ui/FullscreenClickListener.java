/*
 * Leaves the reader's fullscreen state: it shows the action bar, clears the activity's fullscreen
 * flag and hides the floating button.
 */
package com.fenrinor.android.reader.ui;

import android.view.View;

/**
 * The floating button leaves fullscreen: the action bar comes back and the button hides.
 */
class FullscreenClickListener implements View.OnClickListener {
	final ReadContentActivity activity;

	FullscreenClickListener(ReadContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.actionBar.show();
		// The flag is reset here so the activity's state matches the bar that is now showing.
		activity.fullscreen = false;
		activity.hideFullscreenButton();
	}
}
