/*
 * Lists the articles of one Subject, which arrives as the "menu" extra. The adapter starts empty,
 * and on every resume ContentListTask runs on the default executor while the title-bar spinner
 * shows. Tapping a row opens ReadContentActivity in subject mode, with that row's position as the
 * start index.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Window;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Subject;
import com.ralterix.android.libtie.util.TaskExecutors;

import java.util.ArrayList;

/**
 * 章节序列
 */
public class ContentListAcitivty extends BaseActivity implements AdapterView.OnItemClickListener {

    Subject menu;

    ListView listView;
    View emptyView;
    ContentPageAdapter adapter;
    ActionBar actionBar;

    /**
     * The Subject goes in under "menu", the same key that onCreate reads back.
     */
    public static void start(Context context, Subject subject) {
        Intent intent = new Intent(context, ContentListAcitivty.class);
        intent.putExtra("menu", subject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // Relies on the extra that start always supplies; getName below dereferences it.
        menu = (Subject) getIntent().getSerializableExtra("menu");

        actionBar = getSupportActionBar();
        actionBar.setTitle(menu.getName());
        actionBar.setDisplayUseLogoEnabled(false);

        setContentView(R.layout.pull_to_refresh_listview);

        listView = (ListView) findViewById(R.id.pull_refresh_list);
        // Starts empty; ContentListTask fills it.
        adapter = new ContentPageAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Passes the row position as the reader's start index within this subject.
        ReadContentActivity.startFromMenu(this, menu, position);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on create, so the list is reloaded each time the activity
        // returns to the front.
        setSupportProgressBarIndeterminateVisibility(true);
        new ContentListTask(this).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
    }
}
