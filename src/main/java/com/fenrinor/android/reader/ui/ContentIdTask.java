/*
 * Records that the current article was opened: in the background it stamps the article's last-read
 * time in the database, and the returned time is copied into the Article at pageIndex in the
 * host's contents list. The id is read from currentContent when the task runs, while pageIndex is
 * fixed when the task is built.
 */
package com.fenrinor.android.reader.ui;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

class ContentIdTask extends SimpleAsyncTask<Void, Void, Long> {
	final ReadContentActivity activity;
	int pageIndex;

	public ContentIdTask(ReadContentActivity activity, int pageIndex) {
		super();
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	protected Long doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(activity);

		return articleDao.updateLastReadTime(activity.currentContent.getId());
	}

	@Override
	public void onResult(Long time) {
		Article chapter = (Article) activity.contents.get(pageIndex);
		chapter.setLastReadTime(time);
	}
}
