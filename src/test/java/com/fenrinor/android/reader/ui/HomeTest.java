/*
 * Robolectric tests that drive the splash screen and home. They cover first start, the
 * disabled-version path, opening a subject, the continue link, pressing back twice to exit, the
 * search and more menu items, and the forced-upgrade dialog. home() builds MainActivity and calls
 * TestSupport.settle before any assertion.
 */
package com.fenrinor.android.reader.ui;

import static com.fenrinor.android.reader.ui.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.ReadPosition;
import com.ralterix.android.libtie.util.DatabaseCopyPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, home, its action bar, feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity home() throws InterruptedException {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		return home;
	}

	private ListView subjectList(MainActivity home) {
		// The subject list belongs to the HomeFragment held in R.id.mainFragment.
		return ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFragment)).getListView();
	}

	@Test
	public void firstStartPreparesTheBookAndOpensHomeAfterTwoSeconds() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TestSupport.settle();
		assertTrue(DatabaseCopyPrefs.isCopied(app()));
		// Right after setup nothing has been started yet, because the splash is still waiting.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Advancing the main looper by two seconds makes the splash finish and start home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		MainActivity home = TestSupport.follow(splash, MainActivity.class);
		ListView list = subjectList(home);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("上篇 读书", list.getAdapter().getItem(0));
		// A first start has no saved position, so the continue link is hidden.
		assertEquals(View.GONE, home.continueView.getVisibility());
	}

	@Test
	public void disabledOldVersionIsToldAndClosedWithoutPreparingData() throws Exception {
		// disable 1 with disable_version 2 blocks this version: the splash toasts the message and
		// finishes before the book is copied.
		TestSupport.config("disable", "1", "disable_version", "2", "disable_msg", "请升级");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TestSupport.settle();
		assertEquals("请升级", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertFalse(DatabaseCopyPrefs.isCopied(app()));

		// With disable_version 1 the next start is not blocked, and the book gets copied.
		TestSupport.config("disable_version", "1");
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TestSupport.settle();
		assertTrue(DatabaseCopyPrefs.isCopied(app()));
	}

	@Test
	public void subjectOpensItsChapterListAndContinueLinkReopensTheSavedPage() throws Exception {
		TestSupport.prepareBook();
		MainActivity home = home();
		ListView list = subjectList(home);
		// Row 1 is the second subject, 下篇 行路, which becomes the title of its chapter list.
		list.performItemClick(null, 1, 1);
		ContentListAcitivty chapters = TestSupport.follow(home, ContentListAcitivty.class);
		assertEquals("下篇 行路", chapters.getSupportActionBar().getTitle());

		ReadPosition position = new ReadPosition();
		position.menuId = 2;
		position.menuTitle = "下篇 行路";
		position.contentTitle = "山中笔记";
		position.contentIndex = 1;
		// Saves subject 2 at page index 1, so a new home must show the continue link and follow
		// it.
		ReadPrefs.saveReadPosition(app(), position);
		home = home();
		assertEquals(View.VISIBLE, home.continueView.getVisibility());
		assertEquals("继续阅读 下篇 行路 >> 山中笔记", home.continueText.getText().toString());
		home.continueView.performClick();
		ReadContentActivity reader = TestSupport.follow(home, ReadContentActivity.class);
		// The reader opens at contentIndex 1, the saved page.
		assertEquals(1, reader.viewPager.getCurrentItem());
		assertEquals("山中笔记", reader.currentContent.getTitle());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		TestSupport.prepareBook();
		MainActivity home = home();
		// The first back press only warns; a second one within two seconds finishes home.
		home.onBackPressed();
		assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void actionBarSearchAndMoreDialog() throws Exception {
		TestSupport.prepareBook();
		MainActivity home = home();
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_item_search));
		assertEquals(SearchContentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Only the first more item starts an activity. The others are checked through a toast or a
		// dialog.
		String[] expected = {FavoriteListActivity.class.getName(), null, null, null};
		for (int item = 0; item < 4; item++) {
			// The dialog is reopened for each item because a tap on an item closes it.
			shadowOf(home).clickMenuItem(R.id.menu_item_more);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("查看收藏", dialog.getListView().getAdapter().getItem(0));
			shadowOf(dialog).clickOnItem(item);
			// Idling runs the posted click handling before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (expected[item] != null) {
				assertEquals(expected[item], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			}
			if (item == 1) {
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("意见反馈"));
			} else if (item == 2) {
				assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
			} else if (item == 3) {
				AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals("关于我们", shadowOf(about).getTitle());
				assertEquals("阅读 1.0", shadowOf(about).getMessage());
			}
		}
	}

	@Test
	public void forcedUpgradeStopsServiceOnResume() throws Exception {
		TestSupport.prepareBook();
		// force_upgrade on with latest_version 2 blocks a version code below 2, so home shows the
		// default stop-service message.
		TestSupport.config("force_upgrade", "on", "latest_version", "2");
		MainActivity home = home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本较旧，已暂停服务，您可通过联网升级后继续使用。", shadowOf(dialog).getMessage());
		// Pressing OK finishes home.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
