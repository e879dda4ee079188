/*
 * Lists the favorited articles. The adapter starts empty, and on each resume FavoriteListTask
 * refills it on the secondary executor while the spinner shows. Tapping a row opens the reader in
 * favorites mode at that row's index.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.view.Window;
import com.fenrinor.android.gzzz.R;
import com.ralterix.android.libtie.util.TaskExecutors;

import java.util.ArrayList;

/**
 * 收藏章节
 */
public class FavoriteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    FavoriteAdapter adapter;
    ListView listView;

    ImageView headerImage;

    /**
     * 方法描述：启动界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        adapter = new FavoriteAdapter(this, this, new ArrayList<>());

        setContentView(R.layout.pull_to_refresh_listview);

        listView = (ListView) findViewById(R.id.pull_refresh_list);
        listView.setAdapter(adapter);

        headerImage = (ImageView) findViewById(R.id.emptyView);
        // LightingColorFilter computes each channel as pixel × multiply + add. With black (0) as
        // the multiplier, every pixel's RGB becomes the bookshelf_text colour while its alpha
        // stays unchanged.
        headerImage.getDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(R.color.bookshelf_text)));
        listView.setOnItemClickListener(this);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only the row index is sent; the reader rebuilds the favorites list itself with
        // FavoriteReadLoadTask and opens that index.
        ReadContentActivity.startFavorites(this, position);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setSupportProgressBarIndeterminateVisibility(true);
        // Uses SECONDARY_EXECUTOR, while the subject and search screens use DEFAULT_EXECUTOR.
        new FavoriteListTask(this).executeOnExecutor(TaskExecutors.SECONDARY_EXECUTOR);
    }
}
