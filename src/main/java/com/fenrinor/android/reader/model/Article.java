/*
 * Serializable record for one article: id, title, content, type, favorite flag, the Subject it
 * belongs to, and the time it was last read. Each of the three constructors fills a different
 * subset of fields, and the rest keep Java defaults (null, false or 0). Its menu field is a
 * Subject, which is also Serializable, so the whole record can be serialized together.
 */
package com.fenrinor.android.reader.model;

import com.fenrinor.android.TIEApplication;
import com.ralterix.android.libtie.util.TimeAgoFormatter;

import java.io.Serializable;

public class Article implements Serializable {
    private long id;
    private String type;
    private String title;
    private String content;
    private boolean favorite;

    /**
     * Only the seven-argument constructor sets this, so it is null after either shorter
     * constructor.
     */
    private Subject menu;
    private long lastReadTime;

    /**
     * Leaves type and menu null, favorite false and lastReadTime 0.
     */
    public Article(long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    /**
     * Takes title before type, while the seven-argument constructor takes type before title, so
     * callers must match each order.
     */
    public Article(long id, String title, String type, long lastReadTime) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.lastReadTime = lastReadTime;
    }

    public Article(long id, String type, String title, String content, boolean favorite, Subject menu, long lastReadTime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.favorite = favorite;
        this.menu = menu;
        this.lastReadTime = lastReadTime;
    }

    public long getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getLastReadTimeText() {
        // Uses the static TIEApplication.instance as the Context, so callers need not pass one.
        return TimeAgoFormatter.format(TIEApplication.instance, lastReadTime);
    }

    @Override
    public String toString() {
        // Labels the output "Content" and prints the full content text.
        return "Content [id=" + id + ", type=" + type + ", title=" + title
                + ", content=" + content + ", favorite=" + favorite
                + ", menu=" + menu + ", lastReadTime=" + lastReadTime + "]";
    }
}
