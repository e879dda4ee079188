/*
 * Loads all subjects off the main thread. On the main thread it stores them in the fragment, shows
 * their names through a simple one-line adapter and stops the activity's indeterminate progress.
 */
package com.fenrinor.android.reader.ui;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.Subject;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

/**
 * Loads the subjects and shows their names in the home list.
 */
class SubjectListTask extends SimpleAsyncTask<Void, Void, List<Subject>> {
	final HomeFragment fragment;

	SubjectListTask(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected List<Subject> doInBackground(Void... params) {
		// The activity is used as the context, but ArticleDao keeps only the application context.
		return ArticleDao.getInstance(fragment.getActivity()).getSubjects();
	}

	@Override
	public void onResult(List<Subject> subjects) {
		SherlockFragmentActivity activity = fragment.getSherlockActivity();
		// A detached fragment has no activity by the time the result arrives, so the result is
		// dropped.
		if (activity == null) {
			return;
		}
		// subjects is set together with the adapter, so a row position always indexes the same
		// subject.
		fragment.subjects = subjects;
		List<String> names = new ArrayList<String>();
		for (Subject subject : subjects) {
			names.add(subject.getName());
		}
		fragment.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
