/*
 * Robolectric tests of ArticleDao against the bundled book. Each test copies the database afresh,
 * closes any DAO left open so the singleton reopens on the new file, and closes it afterwards.
 * Together they pin id order, literal title search, the two list forms, favorite toggling and the
 * last-read time.
 */
package com.fenrinor.android.gzzz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrinor.android.reader.model.Article;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the bundled book's DAO. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDaoTest {
	private ArticleDao dao;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		// Overwrites the database so that changes made by an earlier test do not carry over.
		ArticleDbHelper.prepareConfigFile(app);
		// Drops a cached DAO that may still hold the replaced file; getInstance then opens the
		// fresh copy.
		ArticleDao.getInstance(app).close();
		dao = ArticleDao.getInstance(app);
	}

	@After
	public void tearDown() {
		dao.close();
	}

	private static List<String> titles(List<Article> articles) {
		List<String> titles = new ArrayList<String>();
		for (Article article : articles) {
			titles.add(article.getTitle());
		}
		return titles;
	}

	@Test
	public void favoriteToggleReturnsTheNewStateAndFavoritesKeepIdOrder() {
		// Both articles start unfavorited, so the first toggles return true. Favorites come back
		// by id, with 2 (灯下笔记) before 5 (山中笔记).
		assertTrue(dao.toggleFavorite(5));
		assertTrue(dao.toggleFavorite(2));
		assertEquals(List.of("灯下笔记", "山中笔记"), titles(dao.getFavorites()));
		// Id 2 is the second article of subject 1, so the LIST form sees its flag too.
		assertTrue(dao.getArticlesBySubject(1, ListType.LIST).get(1).isFavorite());
		assertFalse(dao.toggleFavorite(5));
		assertEquals(List.of("灯下笔记"), titles(dao.getFavorites()));
	}

	@Test
	public void searchMatchesTitlesLiterallyAcrossSubjectsInIdOrder() {
		List<Article> found = dao.searchArticles("笔记");
		assertEquals(List.of("灯下笔记", "山中笔记"), titles(found));
		assertEquals("xinglu2", found.get(1).getContent());
		// % and _ would be wildcards with LIKE, but instr finds no title that contains them.
		assertTrue(dao.searchArticles("%").isEmpty());
		assertTrue(dao.searchArticles("笔_").isEmpty());
	}

	@Test
	public void subjectListsAgreeInOrderAndOnlyTheReaderFormCarriesContent() {
		List<Article> list = dao.getArticlesBySubject(2, ListType.LIST);
		List<Article> read = dao.getArticlesBySubject(2, ListType.READ);
		assertEquals(titles(list), titles(read));
		assertNull(list.get(0).getContent());
		assertEquals("xinglu1", read.get(0).getContent());
		// Subject 3 has no articles, which gives an empty list rather than null.
		assertTrue(dao.getArticlesBySubject(3, ListType.LIST).isEmpty());
	}

	@Test
	public void lastReadTimeIsStoredAndReturned() {
		assertEquals(0, dao.getArticle(3).getLastReadTime());
		long time = dao.updateLastReadTime(3);
		assertTrue(time != 0);
		assertEquals(time, dao.getArticle(3).getLastReadTime());
		// Article 3 is the third article of subject 1, so it sits at index 2 in the LIST form.
		assertEquals(time, dao.getArticlesBySubject(1, ListType.LIST).get(2).getLastReadTime());
	}

	@Test
	public void closedDaoOpensAgain() {
		dao.close();
		dao = ArticleDao.getInstance(RuntimeEnvironment.getApplication());
		// After closing, getInstance returns a reopened DAO that still sees all 3 subjects.
		assertEquals(3, dao.getSubjects().size());
	}
}
