/*
 * Shared helpers for the Robolectric tests. They restore the bundled book, write online switches
 * where MobclickAgent.getConfigParams reads them, and follow started activities. settle is the
 * core helper: tests call it after any step that queues work, because results come back through
 * the paused main looper and are applied only when that looper is run.
 */
package com.fenrinor.android.reader.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.gzzz.db.ArticleDbHelper;
import com.ralterix.android.libtie.util.DatabaseCopyPrefs;
import com.ralterix.android.libtie.util.TaskExecutors;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the bundled book as the first start leaves it, online switches, and
 * waiting for the app's background tasks.
 */
public class TestSupport {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The book copied as the first start does; a DAO left open by an earlier test is closed. */
	static void prepareBook() {
		ArticleDbHelper.prepareConfigFile(app());
		DatabaseCopyPrefs.setCopied(app(), true);
		ArticleDao.getInstance(app()).close();
	}

	/** Online switches as key, value, key, value... */
	static void config(String... keyValues) {
		SharedPreferences.Editor editor = app().getSharedPreferences(MobclickAgent.PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
		// on the last key. Values are stored as strings, so numbers are passed as "1" or "2".
		for (int i = 0; i < keyValues.length; i += 2) {
			editor.putString(keyValues[i], keyValues[i + 1]);
		}
		// commit writes synchronously, so the values are in place before the next activity is
		// built and reads them.
		editor.commit();
	}

	/** Starts the activity that the given one started last, and lets its tasks finish. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the component first gives a clear failure when the previous step started a
		// different screen. If nothing was started, the call fails with a NullPointerException.
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets background tasks finish and their results (and any layout they cause) reach the screen. */
	static void settle() throws InterruptedException {
		// The wait is capped at 10 seconds so that a stuck task ends the loop instead of hanging
		// the run. Reaching the cap does not fail the test.
		long end = System.nanoTime() + 10_000_000_000L;
		do {
			// Each round runs the due main-looper messages, then sleeps briefly so worker threads
			// can pick up or finish work. It loops because a task may post to the main thread, and
			// a main-thread callback may queue more work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		} while ((busy(TaskExecutors.DEFAULT_EXECUTOR) || busy(TaskExecutors.SECONDARY_EXECUTOR) || busy(AsyncTask.THREAD_POOL_EXECUTOR))
				&& System.nanoTime() < end);
		// A final idle delivers whatever the last finished task posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static boolean busy(Object executor) {
		// The cast assumes each executor is a ThreadPoolExecutor. The active count covers running
		// tasks, and the queue covers tasks not yet started.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}
}
