/*
 * Finds the book database under the app's database directory and overwrites it with the article.db
 * copy bundled in assets, so ArticleDao can open it.
 */
package com.fenrinor.android.gzzz.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundled book database: shipped in assets, copied to the app's database path on first run.
 */
public class ArticleDbHelper {
	public static final String DB_NAME = "article.db";

	public static File getDatabaseFile(Context context) {
		return context.getDatabasePath(DB_NAME);
	}

	public static void prepareConfigFile(Context context) {
		File target = getDatabaseFile(context);
		// On a fresh install the databases directory may not exist yet, and mkdirs creates it.
		target.getParentFile().mkdirs();
		try {
			InputStream input = context.getAssets().open(DB_NAME);
			OutputStream output = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int length;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			// IO errors become unchecked, so a failed copy stops the caller.
			throw new IllegalStateException("cannot copy " + DB_NAME, e);
		}
	}
}
