/*
 * onPostExecute runs on the main thread and forwards the result to onResult, which subclasses
 * implement.
 */
package com.ralterix.android.libtie.util;

/**
 * Hands the result to onResult on the main thread.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTaskCompat<Params, Progress, Result> {
	@Override
	protected void onPostExecute(Result result) {
		onResult(result);
	}

	public abstract void onResult(Result result);
}
