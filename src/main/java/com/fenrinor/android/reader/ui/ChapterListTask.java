package com.fenrinor.android.reader.ui;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

/**
 * Loads the articles that match ReadContentActivity.searchKey and fills the reading pager with
 * them.
 */
class ChapterListTask extends SimpleAsyncTask<Void, Void, List> {
	final ReadContentActivity activity;

	public ChapterListTask(ReadContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(activity);
		return articleDao.searchArticles(ReadContentActivity.searchKey);
	}

	@Override
	public void onResult(List chapters) {
		if (chapters != null) {
			activity.contents = chapters;
			activity.pagerAdapter.setContents(activity.contents);
			activity.pagerAdapter.notifyDataSetChanged();
			// Jumps to the stored index without animation. Only index 0 sets up the page here,
			// with a subtitle such as "(1/12)" for 12 chapters; an empty list has no page to set up.
			activity.viewPager.setCurrentItem(activity.currentIndex, false);
			if (activity.currentIndex == 0 && !chapters.isEmpty()) {
				activity.currentContent = (Article) chapters.get(0);
				activity.actionBar.setSubtitle("(" + 1 + "/" + activity.contents.size() + ")");
				activity.refreshOptionsMenu();
				activity.loadPage(0);
			}
		}

		// Runs even when the result is null, so the spinner always stops.
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
