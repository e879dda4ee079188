/*
 * Reads and updates subjects and articles in the copied book database through one shared
 * SQLiteDatabase, which getInstance opens lazily and close resets. Article queries go through
 * articles(), which joins each article to its subject, so every result carries content, favorite
 * flag, last-read time and subject. The LIST form of getArticlesBySubject skips the join and the
 * content. Favorite and last-read changes are written straight to the table, so every later query
 * sees them.
 */
package com.fenrinor.android.gzzz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrinor.android.reader.model.Article;
import com.fenrinor.android.reader.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Subjects and articles of the copied book database. Every list is in id order, so a list position
 * is also the reader's index.
 */
public class ArticleDao {
	/**
	 * articles() reads these columns by index: 0..5 are the article and 6..8 its subject. Change
	 * the two together.
	 */
	private static final String ARTICLE_COLUMNS = "a.id, a.type, a.title, a.content, a.favorite, a.last_read_time, s.id, s.name, s.update_time";
	private static final String ARTICLE_FROM = " FROM article a JOIN subject s ON s.id = a.subject_id ";

	/**
	 * Shared by every caller and guarded by the class lock in getInstance and close.
	 */
	private static ArticleDao instance;

	private final SQLiteDatabase db;

	private ArticleDao(Context context) {
		// Opens, read-write and without locale collators, the file that
		// ArticleDbHelper.prepareConfigFile writes. No create flag is passed, so the copy must
		// already exist.
		db = SQLiteDatabase.openDatabase(ArticleDbHelper.getDatabaseFile(context).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public static synchronized ArticleDao getInstance(Context context) {
		if (instance == null) {
			// The application context is passed so that the singleton never holds an activity.
			instance = new ArticleDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Closes the database; the next getInstance opens it again.
	 */
	public void close() {
		synchronized (ArticleDao.class) {
			db.close();
			// The singleton is cleared only if it is still this object, so closing an old DAO
			// never drops a newer one.
			if (instance == this) {
				instance = null;
			}
		}
	}

	public List<Subject> getSubjects() {
		List<Subject> subjects = new ArrayList<Subject>();
		Cursor cursor = db.rawQuery("SELECT id, name, update_time FROM subject ORDER BY id", null);
		while (cursor.moveToNext()) {
			subjects.add(new Subject(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
		}
		cursor.close();
		return subjects;
	}

	public List<Article> getArticlesBySubject(long subjectId, ListType type) {
		if (type == ListType.READ) {
			return articles("WHERE a.subject_id = ? ORDER BY a.id", String.valueOf(subjectId));
		}
		List<Article> articles = new ArrayList<Article>();
		// The LIST form has no join and no content column. ArticleDaoTest expects null content
		// here, with the same id order, favorite flag and last-read time as the READ form.
		Cursor cursor = db.rawQuery("SELECT id, title, type, last_read_time, favorite FROM article WHERE subject_id = ? ORDER BY id",
				new String[]{String.valueOf(subjectId)});
		while (cursor.moveToNext()) {
			Article article = new Article(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
			article.setFavorite(cursor.getInt(4) != 0);
			articles.add(article);
		}
		cursor.close();
		return articles;
	}

	public Article getArticle(long id) {
		List<Article> articles = articles("WHERE a.id = ?", String.valueOf(id));
		// An unknown id gives null.
		return articles.isEmpty() ? null : articles.get(0);
	}

	public List<Article> getFavorites() {
		return articles("WHERE a.favorite = 1 ORDER BY a.id");
	}

	/**
	 * Articles whose title holds the key as it is (no wildcards).
	 */
	public List<Article> searchArticles(String key) {
		// instr compares the raw text, so % and _ match only themselves, unlike with LIKE. For
		// example, the key 笔记 finds every title that contains it.
		return articles("WHERE instr(a.title, ?) > 0 ORDER BY a.id", key);
	}

	/**
	 * Returns the new state.
	 */
	public synchronized boolean toggleFavorite(long id) {
		// 1 - favorite flips 0 and 1 inside SQL. The article is then read back to report the
		// stored state, which is false when no row has that id. The method is synchronized so that
		// two toggles on this DAO cannot interleave the flip and the read-back.
		db.execSQL("UPDATE article SET favorite = 1 - favorite WHERE id = ?", new Object[]{id});
		Article article = getArticle(id);
		return article != null && article.isFavorite();
	}

	/**
	 * Stores the current time as the article's last-read time and returns it.
	 */
	public long updateLastReadTime(long id) {
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("last_read_time", now);
		// The time is returned even when no row matches, because the update count is not checked.
		db.update("article", values, "id = ?", new String[]{String.valueOf(id)});
		return now;
	}

	private List<Article> articles(String where, String... args) {
		List<Article> articles = new ArrayList<Article>();
		// where supplies the WHERE and ORDER BY clauses, and args bind its placeholders in order.
		Cursor cursor = db.rawQuery("SELECT " + ARTICLE_COLUMNS + ARTICLE_FROM + where, args);
		while (cursor.moveToNext()) {
			Subject subject = new Subject(cursor.getLong(6), cursor.getString(7), cursor.getLong(8));
			articles.add(new Article(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getInt(4) != 0, subject, cursor.getLong(5)));
		}
		cursor.close();
		return articles;
	}
}
