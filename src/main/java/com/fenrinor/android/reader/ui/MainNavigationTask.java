/*
 * Posted by goToMain after its delay; opens MainActivity and finishes the splash so it leaves the
 * back stack.
 */
package com.fenrinor.android.reader.ui;

class MainNavigationTask implements Runnable {
	final SplashScreenActivity activity;

	MainNavigationTask(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MainActivity.start(activity);
		activity.finish();
	}
}
