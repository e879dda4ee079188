/*
 * Loads every favorite article, content included, in id order, on a background thread, for the
 * reader opened from the favorites list.
 */
package com.fenrinor.android.reader.ui;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;

/**
 * Fills the reading pager with the favorites, in the favorites list's order.
 */
class FavoriteReadLoadTask extends ChapterListTask {

	FavoriteReadLoadTask(ReadContentActivity activity) {
		super(activity);
	}

	@Override
	protected List doInBackground(Void... params) {
		return ArticleDao.getInstance(activity).getFavorites();
	}
}
