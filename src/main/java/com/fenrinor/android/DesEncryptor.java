/*
 * Encrypts a text with DES (ECB mode, PKCS5 padding) under a fixed eight-byte key and returns the
 * ciphertext as lower-case hex, two characters per byte.
 */
package com.fenrinor.android;

import android.content.Context;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a text into a file-name-safe string: DES with the app's key, written as lower-case hex.
 */
public class DesEncryptor {
	private static final byte[] KEY = "gzzzread".getBytes(Charset.forName("US-ASCII"));

	public static String encrypt(Context context, String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			// Padding rounds the UTF-8 bytes up to the next multiple of 8, so 5 bytes give 8 bytes
			// and 16 hex characters, while 8 bytes give 16 bytes and 32 characters.
			byte[] bytes = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// The mask gives 0..255, so byte -1 becomes 255 and prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any cipher failure becomes unchecked, so a caller never gets null.
			throw new IllegalStateException(e);
		}
	}
}
