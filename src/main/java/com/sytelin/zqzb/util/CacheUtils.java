/*
 * Walks the app's cache directory recursively, summing file sizes for display or deleting every
 * file beneath it.
 */
package com.sytelin.zqzb.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folder, downloaded images included.
 */
public class CacheUtils {

	public static String getCacheSize(Context context) {
		long bytes = sizeOf(context.getCacheDir());
		// Below 1 MB the size is shown in KB with one decimal: 1536 bytes gives "1.5KB", and a
		// missing folder gives "0.0KB". From 1048576 bytes on, it is shown in MB.
		if (bytes < 1024 * 1024) {
			return new DecimalFormat("0.0").format(bytes / 1024.0) + "KB";
		}
		return new DecimalFormat("0.0").format(bytes / (1024.0 * 1024.0)) + "MB";
	}

	/** Deletes what is in the cache folder; the folders themselves stay for later writes. */
	public static void clearCache(Context context) {
		clear(context.getCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for a folder that cannot be read, and such a folder adds nothing.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void clear(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				clear(child);
			} else {
				child.delete();
			}
		}
	}
}
