/*
 * Home list fragment. Once its activity exists it starts SubjectListTask on the shared pool, and
 * that task fills subjects and the adapter. A tap opens ContentListAcitivty for the subject at
 * that row.
 */
package com.fenrinor.android.reader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.fenrinor.android.reader.model.Subject;
import com.ralterix.android.libtie.util.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list of subjects; a subject opens its chapter list.
 */
public class HomeFragment extends SherlockListFragment {

    /**
     * Starts empty and is then replaced by the loaded list. The rows and this list share their
     * positions.
     */
    List<Subject> subjects = new ArrayList<Subject>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new SubjectListTask(this).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // position indexes subjects directly. This is valid because the adapter's names come from
        // the same list in the same order.
        ContentListAcitivty.start(getActivity(), subjects.get(position));
    }
}
