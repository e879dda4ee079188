package com.ralterix.android.libtie.util;

import android.os.AsyncTask;

/**
 * The app's AsyncTask base; THREAD_POOL_EXECUTOR is AsyncTask's own.
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
