/*
 * Reads a whole asset into memory, and decodes bytes with a named charset.
 */
package com.ralterix.android.libtie.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AssetUtils {
	/**
	 * All bytes of the asset at path.
	 */
	public static byte[] readAsset(Context context, String path) {
		try {
			InputStream input = context.getAssets().open(path);
			// The buffer grows as needed, so an asset of any size fits within available memory.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
			return output.toByteArray();
		} catch (IOException e) {
			// A missing asset or a read error becomes unchecked, with the path in the message.
			throw new IllegalStateException("cannot read asset " + path, e);
		}
	}

	public static String decode(byte[] bytes, String charset) {
		// Charset.forName throws on an unknown charset name.
		return new String(bytes, Charset.forName(charset));
	}
}
