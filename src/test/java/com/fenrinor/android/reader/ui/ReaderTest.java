/*
 * Checks the reading screen in its three modes: opened from a subject's chapter list, from
 * favorites and from search results. Readers are reached by tapping a list row and starting the
 * Intent that row produced, so the extras the lists build are what the reader is tested against.
 * Page content is read back from the current ContentFragment through the WebView's shadow. Menu
 * actions go through the shadow's clickMenuItem followed by TestSupport.settle. Read position,
 * night mode and the hint choice are checked through ReadPrefs, while favorites and read times are
 * checked through ArticleDao.
 */
package com.fenrinor.android.reader.ui;

import static com.fenrinor.android.reader.ui.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;

import com.actionbarsherlock.view.MenuItem;
import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.ReadPosition;
import com.fenrinor.android.reader.model.Subject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The reader in its three modes, with its page actions. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() {
		TestSupport.prepareBook();
	}

	/** The reader as the chapter list of subject 1 opens it at the given row. */
	private ReadContentActivity openFromChapterList(int row) throws InterruptedException {
		ContentListAcitivty chapters = Robolectric.buildActivity(ContentListAcitivty.class,
				new Intent(app(), ContentListAcitivty.class).putExtra("menu", new Subject(1, "上篇 读书"))).setup().get();
		TestSupport.settle();
		chapters.listView.performItemClick(null, row, row);
		return TestSupport.follow(chapters, ReadContentActivity.class);
	}

	private ContentFragment page(ReadContentActivity reader) {
		// Asks the pager adapter for the item at the current position, to reach the page the
		// reader is showing.
		return (ContentFragment) reader.pagerAdapter.instantiateItem(reader.viewPager, reader.viewPager.getCurrentItem());
	}

	private String body(ContentFragment page) {
		// The WebView never renders under Robolectric. The shadow keeps the last HTML passed to
		// loadDataWithBaseURL, and that HTML is what these tests compare.
		return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
	}

	/** The title of the current page's menu item kept in the named field. */
	private CharSequence item(ReadContentActivity reader, String field) {
		// Reads the field by name through reflection, so renaming the field breaks these tests.
		return ReflectionHelpers.<MenuItem>getField(page(reader), field).getTitle();
	}

	private void select(ReadContentActivity reader, int itemId) throws InterruptedException {
		// The assertion requires the activity to report the item as handled.
		assertTrue(shadowOf(reader).clickMenuItem(itemId));
		TestSupport.settle();
	}

	@Test
	public void subjectRowOpensItsPageStampsTheReadTimeAndSavesThePosition() throws Exception {
		// No read position exists at the start of the test.
		assertNull(ReadPrefs.loadReadPosition(app()));
		ReadContentActivity reader = openFromChapterList(1);
		assertEquals("上篇 读书", reader.getSupportActionBar().getTitle());
		// The subtitle shows the one-based page over the page count: row 1 of three articles gives
		// (2/3).
		assertEquals("(2/3)", reader.getSupportActionBar().getSubtitle());
		ContentFragment page = page(reader);
		assertEquals("灯下笔记", page.titleView.getText().toString());
		assertEquals(18f, page.titleView.getTextSize(), 0.01f);
		// In day mode the body begins with the fragment's lightStyle, followed by the title as an
		// h3 heading.
		assertTrue(body(page).startsWith(page.lightStyle + "<h3>灯下笔记</h3>"));
		// Opening the page stamps the article's last-read time, replacing the 0 that means never
		// read.
		assertTrue(ArticleDao.getInstance(app()).getArticle(2).getLastReadTime() != 0);
		// The saved position keeps the subject id and title, the article title and the zero-based
		// index 1, which is the row that was tapped.
		ReadPosition position = ReadPrefs.loadReadPosition(app());
		assertEquals(1, position.menuId);
		assertEquals("上篇 读书", position.menuTitle);
		assertEquals("灯下笔记", position.contentTitle);
		assertEquals(1, position.contentIndex);
	}

	@Test
	public void favoriteItemTogglesTheMarkAndItsTitle() throws Exception {
		ReadContentActivity reader = openFromChapterList(0);
		// The first selection marks article 1 (row 0) and retitles the item. The second selection
		// undoes both, and each one shows a toast.
		select(reader, R.id.menu_favorite);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ArticleDao.getInstance(app()).getArticle(1).isFavorite());
		assertEquals("取消收藏", item(reader, "favoriteMenuItem"));
		select(reader, R.id.menu_favorite);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(ArticleDao.getInstance(app()).getArticle(1).isFavorite());
		assertEquals("收藏", item(reader, "favoriteMenuItem"));
	}

	@Test
	public void nightModeRecoloursReloadsAndHoldsForLaterPages() throws Exception {
		ReadContentActivity reader = openFromChapterList(0);
		// Turning night mode on stores the preference and reloads the current page with darkStyle.
		// The next page keeps darkStyle, and turning the mode off reloads the page with
		// lightStyle.
		select(reader, R.id.menu_night_mode);
		assertTrue(ReadPrefs.isNightMode(app()));
		assertEquals("夜间模式", ShadowToast.getTextOfLatestToast());
		assertTrue(body(page(reader)).startsWith(page(reader).darkStyle));
		assertEquals("日间模式", item(reader, "nightModeMenuItem"));
		select(reader, R.id.menu_page_next);
		assertTrue(body(page(reader)).startsWith(page(reader).darkStyle));
		select(reader, R.id.menu_night_mode);
		assertFalse(ReadPrefs.isNightMode(app()));
		assertTrue(body(page(reader)).startsWith(page(reader).lightStyle));
	}

	@Test
	public void pageItemsMoveThePagerAndStopAtTheEnds() throws Exception {
		ReadContentActivity reader = openFromChapterList(1);
		// Starting at row 1 of three, one step forward reaches the last page. A further next
		// leaves the pager at 2 and only shows a toast.
		select(reader, R.id.menu_page_next);
		assertEquals(2, reader.viewPager.getCurrentItem());
		assertEquals("(3/3)", reader.getSupportActionBar().getSubtitle());
		select(reader, R.id.menu_page_next);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(2, reader.viewPager.getCurrentItem());
		select(reader, R.id.menu_page_prev);
		select(reader, R.id.menu_page_prev);
		assertEquals(0, reader.viewPager.getCurrentItem());
		assertEquals("读书之乐", page(reader).titleView.getText().toString());
		// Going back twice from the last page reaches page 0, and a third prev is refused the same
		// way. The saved position follows the pager, so it ends at index 0.
		select(reader, R.id.menu_page_prev);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ReadPrefs.loadReadPosition(app()).contentIndex);
	}

	@Test
	public void fullscreenHidesTheBarSurvivesRecreationAndTheButtonLeavesIt() throws Exception {
		ReadContentActivity reader = openFromChapterList(0);
		View button = reader.findViewById(R.id.fullscreenButton);
		assertEquals(View.GONE, button.getVisibility());
		select(reader, R.id.fullscreen);
		// Advancing the looper a second lets any delayed steps of entering full screen run before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(reader.getSupportActionBar().isShowing());
		assertEquals(View.VISIBLE, button.getVisibility());

		// Saving state and then building a new activity from the same Intent with that Bundle
		// imitates recreation. The Intent has no fullscreen extra, so the flag can only come back
		// from the saved state.
		Bundle state = new Bundle();
		reader.onSaveInstanceState(state);
		reader = Robolectric.buildActivity(ReadContentActivity.class, reader.getIntent()).setup(state).get();
		TestSupport.settle();
		button = reader.findViewById(R.id.fullscreenButton);
		assertTrue(reader.fullscreen);
		assertEquals(View.VISIBLE, button.getVisibility());

		// The button is the way out of full screen: it shows the bar again, clears the flag and
		// hides itself.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(reader.getSupportActionBar().isShowing());
		assertFalse(reader.fullscreen);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void readHintHidesAndStaysHiddenWhenNotToBeShownAgain() throws Exception {
		ReadContentActivity reader = openFromChapterList(0);
		View hint = reader.findViewById(R.id.readHint);
		// A plain tap hides the hint for this reader only, and a new reader shows it again.
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals(View.VISIBLE, openFromChapterList(0).findViewById(R.id.readHint).getVisibility());

		reader = openFromChapterList(0);
		((CheckBox) reader.findViewById(R.id.hintCheckBox)).setChecked(true);
		reader.findViewById(R.id.readHint).performClick();
		assertEquals(View.GONE, openFromChapterList(0).findViewById(R.id.readHint).getVisibility());
	}

	@Test
	public void favoritesAndSearchModesOpenTheTappedItem() throws Exception {
		// Articles 4 and 5 become favorites, and row 1 of the favorites list is article 5.
		ArticleDao.getInstance(app()).toggleFavorite(4);
		ArticleDao.getInstance(app()).toggleFavorite(5);
		FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		TestSupport.settle();
		favorites.listView.performItemClick(null, 1, 1);
		ReadContentActivity reader = TestSupport.follow(favorites, ReadContentActivity.class);
		assertEquals("查看收藏", reader.getSupportActionBar().getTitle());
		assertEquals("山中笔记", page(reader).titleView.getText().toString());
		// Unlike chapter-list mode, reading from favorites saves no read position.
		assertNull(ReadPrefs.loadReadPosition(app()));

		SearchContentActivity search = Robolectric.buildActivity(SearchContentActivity.class).setup().get();
		search.keywordInput.setText("笔记");
		search.searchButton.performClick();
		TestSupport.settle();
		// This taps row 0 of the two matches. The title is the search text plus the keyword, and
		// the subtitle counts pages among the matches only.
		search.listView.performItemClick(null, 0, 0);
		reader = TestSupport.follow(search, ReadContentActivity.class);
		assertEquals("搜索 笔记", reader.getSupportActionBar().getTitle());
		assertEquals("(1/2)", reader.getSupportActionBar().getSubtitle());
		Spanned title = (Spanned) page(reader).titleView.getText();
		assertEquals("灯下笔记", title.toString());
		// As in the search list, the keyword in the page title is red from character 2.
		ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, red.getForegroundColor());
		assertEquals(2, title.getSpanStart(red));

		// startSearch builds its own Intent from the application context, and the shadow
		// application records it. A keyword with no match gives a reader with no pages rather than
		// a failure.
		ReadContentActivity.startSearch(app(), "不存在", 0);
		reader = Robolectric.buildActivity(ReadContentActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TestSupport.settle();
		assertEquals(0, reader.pagerAdapter.getCount());
	}
}
