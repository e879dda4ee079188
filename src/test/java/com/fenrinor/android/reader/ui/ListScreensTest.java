/*
 * Exercises the chapter list, the favorites list and search against the bundled book, which
 * TestSupport.prepareBook restores before each test. Each screen is built through Robolectric, and
 * TestSupport.settle waits for its background loading. Rows are then taken straight from the
 * adapters to read their views. Favorite changes are made through ArticleDao and picked up by
 * pausing and resuming the controller, which shows that each screen reloads when resumed. Taps are
 * checked by the Intent they start, not by running the reader.
 */
package com.fenrinor.android.reader.ui;

import static com.fenrinor.android.reader.ui.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.Subject;
import com.ralterix.android.libtie.util.TimeAgoFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chapter list, favorites list and search, on the bundled book. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@Before
	public void setUp() {
		TestSupport.prepareBook();
	}

	/**
	 * Asks the adapter for a new row with no convertView, so the row reflects the adapter's
	 * current data. The throwaway FrameLayout only serves as the parent argument.
	 */
	private View row(android.widget.ListAdapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(app()));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the chapter list with the subject passed as the "menu" extra. It returns the
	 * controller so that tests can drive pause and resume.
	 */
	private ActivityController<ContentListAcitivty> chapterList(long subjectId, String name) throws InterruptedException {
		ActivityController<ContentListAcitivty> controller = Robolectric.buildActivity(ContentListAcitivty.class,
				new Intent(app(), ContentListAcitivty.class).putExtra("menu", new Subject(subjectId, name))).setup();
		TestSupport.settle();
		return controller;
	}

	@Test
	public void chapterListShowsNumberedRowsReloadsOnResumeAndOpensTheReader() throws Exception {
		ActivityController<ContentListAcitivty> controller = chapterList(1, "上篇 读书");
		ContentListAcitivty chapters = controller.get();
		assertEquals("上篇 读书", chapters.getSupportActionBar().getTitle());
		assertEquals(View.GONE, chapters.emptyView.getVisibility());
		// Subject 1 has three articles. Row positions are zero-based while the shown number is one
		// higher, so row 1 reads "2". Its subtitle is TimeAgoFormatter's text for a read time of
		// 0.
		assertEquals(3, chapters.adapter.getCount());
		View row = row(chapters.adapter, 1);
		assertEquals("2", text(row, R.id.page_number));
		assertEquals("灯下笔记", text(row, R.id.content_title));
		assertEquals("未读", text(row, R.id.page_subtitle));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.page_favorite_mark).getVisibility());

		// Article 2 is the one in row 1. The pause/resume round trip is what makes the activity
		// reload, after which row 1 shows the mark.
		ArticleDao.getInstance(app()).toggleFavorite(2);
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(View.VISIBLE, row(chapters.adapter, 1).findViewById(R.id.page_favorite_mark).getVisibility());

		// Position 2 and id 2 tap the third row. The reader should open in menu mode at index 2,
		// with the same subject passed on.
		chapters.listView.performItemClick(null, 2, 2);
		Intent intent = shadowOf(chapters).getNextStartedActivity();
		assertEquals(ReadContentActivity.READ_FLAG_FROM_MENU, intent.getIntExtra("flag", 0));
		assertEquals(2, intent.getIntExtra("index", -1));
		assertEquals(1, ((Subject) intent.getSerializableExtra("menu")).getId());
	}

	@Test
	public void subjectWithoutArticlesShowsTheEmptyView() throws Exception {
		// Subject 3 has no articles, so the empty view replaces the list.
		ContentListAcitivty chapters = chapterList(3, "附录").get();
		assertEquals(View.VISIBLE, chapters.emptyView.getVisibility());
		assertEquals(View.GONE, chapters.listView.getVisibility());
	}

	@Test
	public void favoritesListShowsTheEmptyImageOrTheFavorites() throws Exception {
		ActivityController<FavoriteListActivity> controller = Robolectric.buildActivity(FavoriteListActivity.class).setup();
		TestSupport.settle();
		FavoriteListActivity favorites = controller.get();
		assertEquals(View.VISIBLE, favorites.headerImage.getVisibility());
		assertEquals(View.GONE, favorites.listView.getVisibility());

		// Article 5 is made a favorite and stamped as read just now. After the reload, its row
		// therefore shows the under-a-minute wording.
		ArticleDao.getInstance(app()).toggleFavorite(5);
		ArticleDao.getInstance(app()).updateLastReadTime(5);
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(View.GONE, favorites.headerImage.getVisibility());
		assertEquals(1, favorites.adapter.getCount());
		View row = row(favorites.adapter, 0);
		assertEquals("山中笔记", text(row, R.id.content_name));
		assertEquals("刚刚读过", text(row, R.id.mark_time));

		favorites.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(favorites).getNextStartedActivity();
		assertEquals(ReadContentActivity.READ_FLAG_FAVORITES, intent.getIntExtra("flag", 0));
		assertEquals(0, intent.getIntExtra("index", -1));
	}

	@Test
	public void searchRejectsEmptyKeywordHighlightsMatchesAndRerunsOnResume() throws Exception {
		ActivityController<SearchContentActivity> controller = Robolectric.buildActivity(SearchContentActivity.class).setup();
		SearchContentActivity search = controller.get();
		// An empty keyword only raises a toast, and the empty view stays gone.
		search.searchButton.performClick();
		TestSupport.settle();
		assertEquals("来个条件先！！！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.emptyView.getVisibility());

		// Two titles match the keyword. The count appears in the toast, and the list takes the
		// place of the hint image.
		search.keywordInput.setText("笔记");
		search.searchButton.performClick();
		TestSupport.settle();
		assertEquals("共搜索到【2】篇", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, search.listView.getVisibility());
		assertEquals(View.GONE, search.hintImage.getVisibility());
		assertEquals(2, search.adapter.getCount());
		TextView title = (TextView) row(search.adapter, 1).findViewById(R.id.content_name);
		assertEquals("山中笔记", title.getText().toString());
		Spanned spanned = (Spanned) title.getText();
		// The match is coloured with an opaque red ForegroundColorSpan starting at character 2.
		// That is where the keyword begins in the four-character title.
		ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, red.getForegroundColor());
		assertEquals(2, spanned.getSpanStart(red));
		assertEquals(View.GONE, row(search.adapter, 1).findViewById(R.id.mark_icon).getVisibility());

		// The same reload check as for the chapter list applies here: the favorite icon in a
		// search row appears only after the resume.
		ArticleDao.getInstance(app()).toggleFavorite(5);
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(View.VISIBLE, row(search.adapter, 1).findViewById(R.id.mark_icon).getVisibility());

		// The box is changed without searching, yet the Intent still carries the last searched
		// keyword. The reader therefore gets the keyword behind the listed results, not the typed
		// text.
		search.keywordInput.setText("灯下");
		search.listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(ReadContentActivity.READ_FLAG_FROM_SEARCH, intent.getIntExtra("flag", 0));
		assertEquals("笔记", intent.getStringExtra("key"));
		assertEquals(1, intent.getIntExtra("index", -1));

		// A keyword with no match swaps the list for the hint image and empties the adapter.
		search.keywordInput.setText("不存在");
		search.searchButton.performClick();
		TestSupport.settle();
		assertEquals(View.VISIBLE, search.hintImage.getVisibility());
		assertEquals(View.GONE, search.listView.getVisibility());
		assertEquals(0, search.adapter.getCount());
	}

	@Test
	public void lastReadTextSaysNeverOrHowLongAgo() {
		long now = System.currentTimeMillis();
		// A read time of 0 means never read. Each other case subtracts an extra second, so the
		// elapsed time sits just past a whole 5 minutes, 3 hours or 2 days and stays clear of a
		// unit boundary while the test runs.
		assertEquals("未读", TimeAgoFormatter.format(app(), 0));
		assertEquals("刚刚读过", TimeAgoFormatter.format(app(), now - 30 * 1000L));
		assertEquals("5分钟前读过", TimeAgoFormatter.format(app(), now - 5 * 60 * 1000L - 1000));
		assertEquals("3小时前读过", TimeAgoFormatter.format(app(), now - 3 * 3600 * 1000L - 1000));
		assertEquals("2天前读过", TimeAgoFormatter.format(app(), now - 2 * 86400 * 1000L - 1000));
	}
}
