/*
 * Home screen. It hosts HomeFragment, shows a "continue reading" bar built from the saved
 * ReadPosition, runs the remote-config upgrade check on create, and opens search or a "more" list
 * dialog from the action bar. titleStack holds action-bar titles. A back press pops one title and
 * restores the title below it. With the stack empty, back must be pressed twice within 2 seconds,
 * and the second press closes the ArticleDao singleton before exiting. Analytics sessions are
 * paired in onResume and onPause.
 */
package com.fenrinor.android.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.fenrinor.android.OnlineConfig;
import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.ReadPosition;
import com.fenrinor.android.reader.model.Subject;
import com.fenrinor.android.libtie.dialog.DialogUtils;
import com.fenrinor.android.libtie.dialog.ListDialogListener;
import com.ralterix.android.libtie.util.PackageUtils;
import com.ralterix.android.libtie.util.ToastUtils;

import java.util.Stack;

public class MainActivity extends SherlockFragmentActivity {

    ActionBar actionBar;
    FragmentManager fragmentManager;
    /**
     * Raw Stack whose top is cast to CharSequence in onBackPressed, so only CharSequence values
     * may be pushed.
     */
    Stack titleStack = new Stack();

    View continueView;
    TextView continueText;
    FeedbackAgent feedbackAgent;

    /**
     * 启动界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    boolean checkingUpdate;
    /**
     * Labels for the "more" list dialog: view favorites, feedback, check for updates, about us.
     */
    String[] menuItems = new String[]{
            "查看收藏", "意见反馈", "检查更新", "关于我们"};

    ListDialogListener menuListener = new MenuDialogListener(this);

    /**
     * 方法描述：检测升级
     */
    public void checkUpgrade(boolean showUpdateMsg) {
        // The check goes further only when check_upgrade is exactly "1". With the default "0" it
        // returns at once, and if showUpdateMsg is set the user is still told the app is up to
        // date.
        String checkUpgrade = OnlineConfig.getConfigOrDefault(this, "check_upgrade", "0");
        if (!"1".equals(checkUpgrade)) {
            if (showUpdateMsg) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Defaults: force upgrade "off", latest_version "1", server_version_code "1", and an empty
        // upgrade address. Version values must parse as integers for the comparisons below.
        String openForceUpgrade = OnlineConfig.getConfigOrDefault(this, "force_upgrade", "off");
        String latestVersion = OnlineConfig.getConfigOrDefault(this, "latest_version", "1");
        String defaultUpgradeMsg = "当前版本较旧，已暂停服务，您可通过联网升级后继续使用。";
        String upgradeMsg = OnlineConfig.getConfigOrDefault(this, "force_upgrade_msg", defaultUpgradeMsg);

        String serverVersionCode = OnlineConfig.getConfigOrDefault(this, "server_version_code", "1");

        String defaultMsg = "修复已知bug！";
        String updateMsg = OnlineConfig.getConfigOrDefault(this, "update_msg", defaultMsg);
        String upgradeAddr = OnlineConfig.getConfigOrDefault(this, "app_upgrade_addr", "");

        // Sets forceUpgrade only when force_upgrade is "on" and the installed code is lower. For
        // example, installed 5 with latest "6" sets it; nothing here resets it to false.
        if ("on".equals(openForceUpgrade) && PackageUtils.getVersionCode(this) < Integer.parseInt(latestVersion)) {
            forceUpgrade = true;
        }
        // A separate comparison decides the dialog. With installed 5 and server "6", the confirm
        // dialog shows update_msg, and the cancel listener receives force_upgrade_msg.
        if (PackageUtils.getVersionCode(this) < Integer.parseInt(serverVersionCode)) {
            updateDialog = DialogUtils.showConfirmDialog(this, "更新提示", updateMsg,
                    "立即更新", "暂不更新", new UpgradeClickListener(this, upgradeAddr), new UpgradeCancelListener(this, upgradeMsg));
        } else {
            if (showUpdateMsg) {
                Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starting at 0 means the first back press with an empty stack always shows the toast.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs after the title is updated, so the fragment back stack is
        // popped along with the title.
        if (!titleStack.isEmpty()) {
            titleStack.pop();
            if (!titleStack.isEmpty()) {
                actionBar.setTitle((CharSequence) titleStack.peek());
            } else {
                // An empty stack restores the home look: logo on and no title text.
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setTitle("");
            }
            super.onBackPressed();
        } else {
            // With presses at 10000 ms (toast) and then 11500 ms, the gap is 1500, so the app
            // exits. A second press at 12500 ms instead shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.show(this, "再按一次退出应用程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                // Closes the shared DAO only on this exit path, just before the activity finishes.
                ArticleDao.getInstance(this).close();
                super.onBackPressed();
            }
        }
    }

    boolean forceUpgrade = false;

    Dialog updateDialog;

    /**
     * Takes the clicked View, the form a layout onClick handler uses. It rebuilds a Subject from
     * only the saved id and title (updateTime 0) and opens the reader at the saved index. onResume
     * shows the bar only when a position exists.
     */
    public void onContinue(View view) {
        ReadPosition position = ReadPrefs.loadReadPosition(this);
        Subject menu = new Subject(position.menuId, position.menuTitle);
        ReadContentActivity.startFromMenu(this, menu, position.contentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setSupportProgressBarIndeterminateVisibility(true);

        actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle("");

        setContentView(R.layout.activity_main);

        continueView = findViewById(R.id.continueView);
        continueText = (TextView) findViewById(R.id.continue_text);

        // false means no toast when nothing newer exists; a dialog appears only if the server
        // version is higher.
        checkUpgrade(false);

        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.sync();

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added without addToBackStack, so HomeFragment stays as the root and back never pops it.
        fragmentTransaction.add(R.id.mainFragment, HomeFragment.newInstance());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_search:
                SearchContentActivity.start(this);
                break;
            case R.id.menu_item_more:
                DialogUtils.showListDialog(this, menuItems, menuListener);
                break;
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the bar reflects a position saved while reading in another
        // activity.
        ReadPosition position = ReadPrefs.loadReadPosition(this);
        if (position == null) {
            continueView.setVisibility(View.GONE);
        } else {
            continueView.setVisibility(View.VISIBLE);
            // This local String shadows the field, so the TextView is reached through
            // this.continueText on the next line.
            String continueText = "继续阅读 " + position.menuTitle + " >> " + position.contentTitle;
            this.continueText.setText(continueText);
        }

        MobclickAgent.onResume(this);

        OnlineConfig.checkStopService(this);
    }
}
