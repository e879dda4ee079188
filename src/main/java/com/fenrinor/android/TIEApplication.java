/*
 * Publishes the one Application object through a static field once onCreate runs; the field is
 * null before that.
 */
package com.fenrinor.android;

import android.app.Application;

/**
 * Keeps the application context in instance for code that has no Context of its own.
 */
public class TIEApplication extends Application {
	public static TIEApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
