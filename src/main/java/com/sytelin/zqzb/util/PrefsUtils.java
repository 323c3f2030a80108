/*
 * Stores a serializable object under a key: it is Java-serialized, the bytes are Base64-encoded,
 * and the text is committed. Reading reverses those steps. Reading back needs the same classes and
 * serial form that were written.
 */
package com.sytelin.zqzb.util;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects (cached lists, maps of settings) in preferences as Base64 text.
 */
public class PrefsUtils {

	public static void saveObject(SharedPreferences prefs, String key, Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
					.commit();
		} catch (IOException e) {
			// A value that cannot be written leaves the stored one as it was.
		}
	}

	/** The stored object, or null when nothing (or something unreadable) is stored. */
	public static Object readObject(SharedPreferences prefs, String key) {
		String text = prefs.getString(key, null);
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			// Any failure while decoding or deserializing, such as bad Base64 or a changed or
			// missing class, gives null, the same as an empty slot.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
