/*
 * Two shared executors for background tasks.
 */
package com.ralterix.android.libtie.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * DEFAULT_EXECUTOR is AsyncTask's pool; SECONDARY_EXECUTOR runs its tasks one at a time on a
 * thread of its own.
 */
public class TaskExecutors {
	public static final Executor DEFAULT_EXECUTOR = AsyncTaskCompat.THREAD_POOL_EXECUTOR;

	/**
	 * One core thread, one maximum thread and an unbounded queue, so tasks run strictly in
	 * submission order. The idle thread is kept because it is a core thread.
	 */
	public static final Executor SECONDARY_EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
}
