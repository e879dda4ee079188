/*
 * Loads every article of the reader's current subject on a background thread, so that pager
 * positions match the chapter list's rows.
 */
package com.fenrinor.android.reader.ui;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.gzzz.db.ListType;

/**
 * Fills the reading pager with the articles of the activity's subject, in the chapter list's order.
 */
class ReadLoadTask extends ChapterListTask {

	ReadLoadTask(ReadContentActivity activity) {
		super(activity);
	}

	@Override
	protected List doInBackground(Void... params) {
		// The READ form is needed because pages show content, which the LIST form leaves out.
		return ArticleDao.getInstance(activity).getArticlesBySubject(activity.menu.getId(), ListType.READ);
	}
}
