/*
 * Runs a title search for SearchContentActivity. The constructor copies the keyword input into
 * activity.lastKeyword before the task starts, and both the background query and
 * SearchResultAdapter's highlighting read that value. On the result it hides the spinner and makes
 * the search button clickable again. It shows a count toast only when there are hits and a view
 * was passed, shows either the hint image or the list, and loads the results.
 */
package com.fenrinor.android.reader.ui;

import android.view.View;

import java.util.List;

import com.fenrinor.android.gzzz.db.ArticleDao;
import com.ralterix.android.libtie.util.SimpleAsyncTask;
import com.ralterix.android.libtie.util.ToastUtils;

class SearchTask extends SimpleAsyncTask<Void, Void, List> {
	final SearchContentActivity activity;
	private final View view;

	SearchTask(SearchContentActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
		activity.lastKeyword = activity.keywordInput.getText().toString();
	}

	@Override
	protected List doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(activity);
		return articleDao.searchArticles(activity.lastKeyword);
	}

	@Override
	public void onResult(List list) {
		activity.setSupportProgressBarIndeterminateVisibility(false);
		activity.searchButton.setClickable(true);
		if (list.size() > 0 && view != null) {
			ToastUtils.show(activity,"共搜索到【" + list.size() + "】篇");
		}

		activity.emptyView.setVisibility(View.VISIBLE);
		if (list != null && list.size() != 0) {
			activity.hintImage.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.hintImage.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}

		activity.adapter.setData(list);
		// Scrolls back to the first row so new results start at the top.
		activity.listView.setSelection(0);
	}
}
