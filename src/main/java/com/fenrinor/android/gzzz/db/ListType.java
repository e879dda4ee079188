/*
 * Chooses which query getArticlesBySubject runs.
 */
package com.fenrinor.android.gzzz.db;

/**
 * How much of each article a subject's list loads: LIST for the chapter list rows, READ with the
 * content too for the reader.
 */
public enum ListType {
	LIST, READ
}
