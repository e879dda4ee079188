/*
 * Does first-run data setup for the splash screen. It shows the splash view before starting and
 * runs ArticleDbHelper.prepareConfigFile in the background. Afterwards it records the result in
 * DatabaseCopyPrefs, logs it, and schedules the move to the main screen. doInBackground returns
 * true whenever prepareConfigFile returns, so the copied flag then becomes true and later launches
 * skip this task.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.view.View;

import com.fenrinor.android.gzzz.db.ArticleDbHelper;
import com.ralterix.android.libtie.util.AsyncTaskCompat;
import com.ralterix.android.libtie.util.DatabaseCopyPrefs;
import com.ralterix.android.libtie.util.LogUtils;

class InitDataTask extends AsyncTaskCompat<Void, Void, Boolean> {
	final SplashScreenActivity activity;
	Context context;

	public InitDataTask(SplashScreenActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ArticleDbHelper.prepareConfigFile(activity);
		return true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.splashView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		DatabaseCopyPrefs.setCopied(activity, result);

		if (result) {
			LogUtils.i("==========初始化数据成功==========");

		} else {
			LogUtils.e("==========初始化数据失败==========");
		}

		activity.goToMain();
	}
}
