/*
 * Drives the app's cold start under Robolectric and prints what the home screen ends up showing,
 * without asserting anything. It resolves the launcher activity from the package manager, runs it
 * and its background work, and advances the main looper's clock so the delayed hand-off fires. It
 * then builds the activity the launcher started as a MainActivity.
 */
package com.fenrinor.android.reader.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.fenrinor.android.gzzz.R;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity, the first run's data, the
 * 2 s wait, then the home screen, and prints what home shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launcher entry rather than being named here.
		// asSubclass fails at once if that class is not an Activity.
		Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
		TestSupport.settle();
		// The paused main looper runs delayed messages only when its clock is advanced. Without
		// this, getNextStartedActivity would return null because the launcher had not yet started
		// anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestSupport.settle();
		System.out.println("home screen: " + home.getClass().getSimpleName());
		ListAdapter subjects = ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFragment)).getListAdapter();
		// The null check makes the loop print no subjects when the fragment has no adapter yet.
		for (int i = 0; subjects != null && i < subjects.getCount(); i++) {
			System.out.println("  subject: " + subjects.getItem(i));
		}
		System.out.println("continue link shown: " + (home.continueView.getVisibility() == View.VISIBLE));
	}
}
