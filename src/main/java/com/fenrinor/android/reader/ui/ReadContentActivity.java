/*
 * Pager-based reader that opens in one of three modes chosen by the "flag" extra: a subject's
 * articles, favorites, or search results. Each mode loads contents with its own task. On each page
 * change, onPageSelected updates the subtitle and options menu, then loadPage refreshes the
 * last-read text, runs ContentIdTask and, in subject mode, saves a ReadPosition. onCreate also
 * checks remote config parameters for a forced upgrade, including a per-channel rule, and runs the
 * upgrade check when the network is up. Fullscreen mode hides the action bar and shows a floating
 * button, and the flag survives activity recreation.
 */
package com.fenrinor.android.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.umeng.analytics.MobclickAgent;
import com.fenrinor.android.OnlineConfig;
import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Article;
import com.fenrinor.android.reader.model.ReadPosition;
import com.fenrinor.android.reader.model.Subject;
import com.fenrinor.android.libtie.dialog.DialogUtils;
import com.ralterix.android.libtie.util.NetworkUtils;
import com.ralterix.android.libtie.util.PackageUtils;
import com.ralterix.android.libtie.util.TaskExecutors;
import com.ralterix.android.libtie.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读
 */
public class ReadContentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    Subject menu;
    int currentIndex;
    ViewPager viewPager;
    ActionBar actionBar;
    /**
     * Set true by hideChrome; saved in onSaveInstanceState and restored in onCreate.
     */
    boolean fullscreen;

    private View readHintView;
    private CheckBox hintCheckBox;
    private SharedPreferences prefs;
    private ImageView fullscreenButton;
    private WindowManager windowManager;

    ReadPagerAdapter pagerAdapter;
    /**
     * Raw list of Article items, cast on read in onPageSelected and loadPage. The same list object
     * is passed to ReadPagerAdapter.
     */
    List contents = new ArrayList();
    Article currentContent;

    /**
     * Also the default when the intent has no "flag" extra.
     */
    final static int READ_FLAG_FROM_MENU = 1;

    /**
     * 收藏
     */
    final static int READ_FLAG_FAVORITES = 2;

    /**
     * 搜索
     */
    final static int READ_FLAG_FROM_SEARCH = 3;

    /**
     * Static, so one value is shared by all instances and set by the most recent onCreate;
     * searchKey below behaves the same way.
     */
    static int readMode;

    static String searchKey;

    /**
     * No "menu" extra is sent, so menu is null in favorites mode; only subject mode dereferences
     * it.
     */
    public static void startFavorites(Context context, int position) {
        Intent intent = new Intent(context, ReadContentActivity.class);
        intent.putExtra("flag", READ_FLAG_FAVORITES);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    public static void startFromMenu(Context context, Subject menu, int contentIndex) {
        Intent intent = new Intent(context, ReadContentActivity.class);
        intent.putExtra("flag", READ_FLAG_FROM_MENU);
        intent.putExtra("menu", menu);
        intent.putExtra("index", contentIndex);
        context.startActivity(intent);
    }

    /**
     * Sends the search key instead of a Subject, so menu is null here too.
     */
    public static void startSearch(Context context, String key, int contentIndex) {
        Intent intent = new Intent(context, ReadContentActivity.class);
        intent.putExtra("flag", READ_FLAG_FROM_SEARCH);
        intent.putExtra("key", key);
        intent.putExtra("index", contentIndex);
        context.startActivity(intent);
    }

    boolean checkingUpdate;
    Dialog updateDialog;

    /**
     * Passes true, so whenever the network is up and nothing newer is found, the user sees the
     * "already the latest version" toast each time the reader opens.
     */
    final void checkUpdateIfNeeded() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkingUpdate = true;
            checkUpgrade(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // currentContent must be set before loadPage, which reads its id and last-read time.
        currentContent = (Article) contents.get(position);

        // The subtitle is 1-based: position 0 of 12 pages shows "(1/12)".
        actionBar.setSubtitle("(" + (position + 1) + "/" + viewPager.getAdapter().getCount() + ")");
        refreshOptionsMenu();
        loadPage(position);
    }

    /**
     * Same logic as MainActivity.checkUpgrade, except that declining uses ReadCancelListener.
     */
    public void checkUpgrade(boolean showUpdateMsg) {
        String checkUpgrade = OnlineConfig.getConfigOrDefault(this, "check_upgrade", "0");
        if (!"1".equals(checkUpgrade)) {
            if (showUpdateMsg) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        String openForceUpgrade = OnlineConfig.getConfigOrDefault(this, "force_upgrade", "off");
        String latestVersion = OnlineConfig.getConfigOrDefault(this, "latest_version", "1");
        String defaultUpgradeMsg = "当前版本较旧，已暂停服务，您可通过联网升级后继续使用。";
        String upgradeMsg = OnlineConfig.getConfigOrDefault(this, "force_upgrade_msg", defaultUpgradeMsg);

        String serverVersionCode = OnlineConfig.getConfigOrDefault(this, "server_version_code", "1");

        String defaultMsg = "修复已知bug！";
        String updateMsg = OnlineConfig.getConfigOrDefault(this, "update_msg", defaultMsg);
        String upgradeAddr = OnlineConfig.getConfigOrDefault(this, "app_upgrade_addr", "");

        if ("on".equals(openForceUpgrade) && PackageUtils.getVersionCode(this) < Integer.parseInt(latestVersion)) {
            forceUpgrade = true;
        }
        if (PackageUtils.getVersionCode(this) < Integer.parseInt(serverVersionCode)) {
            updateDialog = DialogUtils.showConfirmDialog(this, "更新提示", updateMsg,
                    "立即更新", "暂不更新", new UpgradeClickListener(this, upgradeAddr), new ReadCancelListener(this, upgradeMsg));
        } else {
            if (showUpdateMsg) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    boolean forceUpgrade = false;

    final void loadPage(int position) {
        // Finds the page's TextView by tag, so id 42 looks for "LRT42". The result is null if that
        // page's view does not exist yet, and the update is skipped. The text comes from the value
        // already held, before ContentIdTask runs.
        String tag = "LRT" + currentContent.getId();
        TextView tv = (TextView) viewPager.findViewWithTag(tag);
        if (tv != null) {
            tv.setText(currentContent.getLastReadTimeText());
        }
        new ContentIdTask(this, position).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
        // Only menu reading saves a resume position; favorites and search do not.
        if (readMode == READ_FLAG_FROM_MENU) {
            ReadPosition readPosition = new ReadPosition();
            readPosition.menuTitle = menu.getName();
            // The long id is narrowed to int because ReadPosition stores an int, so ids above
            // Integer.MAX_VALUE wrap around.
            readPosition.menuId = (int) menu.getId();
            readPosition.contentTitle = ((Article) contents.get(position)).getTitle();
            // Stores the pager index, which startFromMenu later passes back as the start index.
            readPosition.contentIndex = position;
            ReadPrefs.saveReadPosition(this, readPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final void refreshOptionsMenu() {
        // Makes the options menu rebuild for the newly selected page.
        super.invalidateOptionsMenu();
    }

    public void onClickReadHint(View view) {
        if (hintCheckBox.isChecked()) {
            // Once stored, this preference makes onCreate hide the hint on later launches. The
            // view is hidden now whether or not the box is checked.
            prefs.edit().putBoolean("pres_not_show_read_help", true).commit();
        }
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setSupportProgressBarIndeterminate(true);
        // UI options and window features are set before super.onCreate so they take effect when
        // the window is built.
        if (VersionUtils.shouldSplitActionBar()) {
            getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        super.onCreate(savedInstanceState);

        // Reads MobclickAgent config parameters directly, not through OnlineConfig; an empty
        // message falls back to the built-in text.
        String _force_upgrade = MobclickAgent.getConfigParams(this, "force_upgrade");
        String _latest_version = MobclickAgent.getConfigParams(this, "latest_version");
        String msg = MobclickAgent.getConfigParams(this, "force_upgrade_msg");
        if (TextUtils.isEmpty(msg))
            msg = "当前版本较旧，已暂停服务，您可通过联网升级后继续使用。";

        if ("on".equals(_force_upgrade)) {
            // latest_version must parse as an integer. If installed 5 and latest "6", the blocking
            // message dialog appears.
            if (PackageUtils.getVersionCode(this) < Integer.parseInt(_latest_version)) {
                DialogUtils.showMessageDialog(this,
                        "提示", msg, new ReadHintListener(this));
            }
        } else {
            String _force_upgrade_channel_switch = MobclickAgent.getConfigParams(this, "force_upgrade_channel_switch");
            // Per-channel rule, used only when global force is not "on". The manifest meta-data
            // channel is matched by substring (indexOf): a list "alpha,beta" matches channel
            // "beta", and also matches any channel string that appears inside the list.
            if ("1".equals(_force_upgrade_channel_switch)) {
                String _force_upgrade_channel = MobclickAgent.getConfigParams(this, "force_upgrade_channel");
                try {
                    String channel = getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                    if (_force_upgrade_channel.indexOf(channel) != -1) {
                        String _latest_version_channel = MobclickAgent.getConfigParams(this, "latest_version_channel");
                        if (PackageUtils.getVersionCode(this) < Integer.parseInt(_latest_version_channel))
                            DialogUtils.showMessageDialog(this,
                                    "提示", msg, new ReadHintListener(this));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package info cannot be read, the trace is printed and the channel
                    // check is skipped.
                    e.printStackTrace();
                }
            }
        }

        setContentView(R.layout.read_content_activity);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        readHintView = findViewById(R.id.readHint);
        hintCheckBox = (CheckBox) findViewById(R.id.hintCheckBox);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The start page defaults to 0 when no index is given.
        currentIndex = getIntent().getIntExtra("index", 0);

        menu = (Subject) getIntent().getSerializableExtra("menu");
        readMode = getIntent().getIntExtra("flag", READ_FLAG_FROM_MENU);
        searchKey = getIntent().getStringExtra("key");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);

        // Built over the still-empty list; the load tasks fill it later.
        pagerAdapter = new ReadPagerAdapter(contents, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        fullscreenButton = (ImageView) findViewById(R.id.fullscreenButton);
        fullscreenButton.setImageResource(R.drawable.ic_action_fullscreen);

        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

        // Only a recreated activity restores state. Fullscreen re-hides the bars; otherwise the
        // floating button is hidden.
        if (savedInstanceState != null) {
            fullscreen = savedInstanceState.getBoolean("fullscreen");
            if (fullscreen) {
                hideChrome();
            } else {
                hideFullscreenButton();
            }
        }

        if (prefs.getBoolean("pres_not_show_read_help", false)) {
            readHintView.setVisibility(View.GONE);
        }

        // The listener is attached before any load task starts.
        viewPager.setOnPageChangeListener(this);
        setSupportProgressBarIndeterminateVisibility(true);

        // Any flag other than 1 or 2 takes the search branch.
        if (readMode == READ_FLAG_FROM_MENU) {
            actionBar.setTitle(menu.getName());
            new ReadLoadTask(this).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
        } else if (readMode == READ_FLAG_FAVORITES) {
            actionBar.setTitle("查看收藏");
            new FavoriteReadLoadTask(this).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
        } else {
            actionBar.setTitle("搜索 " + searchKey);
            new ChapterListTask(this).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
        }

        checkUpdateIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it only touches the button's visibility.
        hideFullscreenButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fullscreen:
                hideChrome();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fullscreen", fullscreen);
    }

    private void hideChrome() {
        // Acts only while the action bar shows, so repeated calls leave the state unchanged.
        if (actionBar.isShowing()) {
            fullscreen = true;
            actionBar.hide();
            showFullscreenButton();
        }
    }

    private void showFullscreenButton() {
        fullscreenButton.setVisibility(View.VISIBLE);
    }

    final void hideFullscreenButton() {
        fullscreenButton.setVisibility(View.GONE);
    }
}
