/*
 * Maps the tapped row of the home "more" dialog to an action by its position: favorites, feedback,
 * upgrade check or about.
 */
package com.fenrinor.android.reader.ui;

import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.libtie.dialog.DialogUtils;
import com.fenrinor.android.libtie.dialog.ListDialogListener;
import com.ralterix.android.libtie.util.PackageUtils;

/**
 * The home "more" dialog, in the order of MainActivity.menuItems.
 */
class MenuDialogListener implements ListDialogListener {
	final MainActivity activity;

	MenuDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		// The cases must follow the order of the dialog's items, and an unknown position does
		// nothing.
		switch (position) {
		case 0:
			FavoriteListActivity.start(activity);
			break;
		case 1:
			activity.feedbackAgent.startFeedbackActivity();
			break;
		case 2:
			activity.checkUpgrade(true);
			break;
		case 3:
			// About shows the app name and version name, for example 阅读 1.0, with a plain OK.
			DialogUtils.showMessageDialog(activity, "关于我们",
					activity.getString(R.string.app_name) + " " + PackageUtils.getVersionName(activity), null);
			break;
		default:
			break;
		}
	}
}
