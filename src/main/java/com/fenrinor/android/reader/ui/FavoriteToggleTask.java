/*
 * Flips the article's favorite state in the database off the main thread and stores the state
 * returned by toggleFavorite in fragment.content. It shows a toast for whether the article was
 * added or removed, then refreshes the menu so the favorite item's title and icon follow.
 */
package com.fenrinor.android.reader.ui;

import android.widget.Toast;

import com.fenrinor.android.TIEApplication;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

class FavoriteToggleTask extends SimpleAsyncTask<Void, Void, Boolean> {
	final ContentFragment fragment;

	public FavoriteToggleTask(ContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(fragment.getActivity());
		return articleDao.toggleFavorite(fragment.content.getId());
	}

	@Override
	public void onResult(Boolean result) {
		fragment.content.setFavorite(result);
		if (result) {
			Toast.makeText(TIEApplication.instance, "收藏成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TIEApplication.instance, "取消收藏", Toast.LENGTH_SHORT).show();
		}
		fragment.refreshOptionsMenu();
	}
}
