/*
 * Loads the articles of activity.menu's subject as a ListType.LIST query off the main thread. On
 * the result it shows the list, or shows the empty view when the result is null or empty. The list
 * is handed to the adapter even when it is null, and the progress spinner is hidden.
 */
package com.fenrinor.android.reader.ui;

import android.view.View;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.gzzz.db.ListType;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

class ContentListTask extends SimpleAsyncTask<Void, Void, List> {
	final ContentListAcitivty activity;

	public ContentListTask(ContentListAcitivty activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(activity);
		return articleDao.getArticlesBySubject(activity.menu.getId(), ListType.LIST);
	}

	@Override
	public void onResult(List list) {
		if (list != null && list.size() != 0) {
			activity.emptyView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}

		activity.adapter.setData(list);
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
