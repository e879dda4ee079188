/*
 * Search screen. onSearch, used with the clicked View as a button handler, clears the results,
 * shows the spinner, disables the button and runs SearchTask. Tapping a result opens the reader in
 * search mode with lastKeyword and that row's index. After the activity is paused and resumed, the
 * search runs again with a null view.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.view.Window;
import com.fenrinor.android.gzzz.R;
import com.ralterix.android.libtie.util.TaskExecutors;
import com.ralterix.android.libtie.util.ToastUtils;

import java.util.ArrayList;

/**
 * 搜索内容
 */
public class SearchContentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    EditText keywordInput;
    View searchButton;

    SearchResultAdapter adapter;
    ListView listView;
    View emptyView, loadingView;

    ImageView hintImage;
    boolean resumeSearch;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchContentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.search_content_activity);
        keywordInput = (EditText) findViewById(R.id.keywordInput);
        listView = (ListView) findViewById(android.R.id.list);
        emptyView = findViewById(R.id.noResultView);
        loadingView = findViewById(R.id.findingProgressBar);
        hintImage = (ImageView) findViewById(R.id.emptyView);
        searchButton = findViewById(R.id.searchButton);
        // The no-result view starts hidden.
        emptyView.setVisibility(View.GONE);

        // The same tint as the favorites screen: black multiplier plus bookshelf_text, so the icon
        // takes that colour and keeps its alpha.
        hintImage.getDrawable().setColorFilter(new LightingColorFilter(Color.BLACK,
                getResources().getColor(R.color.bookshelf_text)));

        adapter = new SearchResultAdapter(this, this, new ArrayList<>());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Sends the keyword that found the listed rows together with the row position.
        ReadContentActivity.startSearch(this, lastKeyword, position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the next resume should repeat the search.
        resumeSearch = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate sees false, so nothing is searched on launch.
        if (resumeSearch)
            onSearch(null);
        resumeSearch = false;
    }

    public void onSearch(View view) {
        // The empty-keyword check applies only to button clicks. A resume call passes null and
        // runs SearchTask even with empty input.
        if (view != null && TextUtils.isEmpty(keywordInput.getText().toString())) {
            ToastUtils.show(this, "来个条件先！！！");
        } else {
            adapter.setData(new ArrayList());
            setSupportProgressBarIndeterminateVisibility(true);
            // Turned off so another tap cannot start a second search while this one is queued.
            searchButton.setClickable(false);
            new SearchTask(this, view).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
        }
    }

    /**
     * Starts empty; onItemClick forwards it as the reader's search key.
     */
    String lastKeyword = "";
}
