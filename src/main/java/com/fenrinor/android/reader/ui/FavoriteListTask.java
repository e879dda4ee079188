/*
 * Loads the favorite articles off the main thread for FavoriteListActivity. When the result is
 * null or empty, the header image replaces the list; otherwise the list is shown. The result is
 * passed to the adapter in either case, and the spinner is hidden.
 */
package com.fenrinor.android.reader.ui;

import android.view.View;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

class FavoriteListTask extends SimpleAsyncTask<Void, Void, List> {
	final FavoriteListActivity activity;

	FavoriteListTask(FavoriteListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		ArticleDao bookDao = ArticleDao.getInstance(activity);
		return bookDao.getFavorites();
	}

	@Override
	public void onResult(List list) {
		if (list != null && list.size() != 0) {
			activity.headerImage.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.headerImage.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}

		activity.adapter.setData(list);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
