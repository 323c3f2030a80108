/*
 * One shared instance holds an in-memory LRU of bitmaps. displayImage tags the view with its url,
 * answers from memory when it can, and otherwise shows the placeholder and starts an
 * ImageFetchTask. That task reads through fromDisk and fills memory. The tag lets the task skip a
 * view that was reused for another url.
 */
package com.sytelin.zqzb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;

/**
 * Shows images from the network in views: from memory, else from the disk cache (files named by
 * the url's hashCode in AppConfig.imageCacheDir), else downloaded and kept in both.
 */
public class ImageLoader {

	public static final ImageLoader instance = new ImageLoader();

	/** Shown while an image loads and where it cannot be had. */
	public static int placeholder = R.drawable.image_placeholder;

	final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Whether pictures may be fetched now: always on Wi-Fi, on a mobile network only while the
	 * "load2G3G" setting is on.
	 */
	public static boolean canLoadImages(Context context) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return false;
		}
		return NetworkUtils.isWifiConnected(context)
				|| context.getSharedPreferences("preference", 0).getBoolean("load2G3G", true);
	}

	/** Also takes "file://" urls of local photos. */
	public void displayImage(String url, ImageView view, int placeholder) {
		// The tag is set first, even for an empty url, so a task still running for an older url
		// will not overwrite this view.
		view.setTag(R.id.image_url, url);
		if (url == null || url.length() == 0) {
			view.setImageResource(placeholder);
			return;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(placeholder);
		new ImageFetchTask(this, url, view).execute();
	}

	/** Runs off the main thread. */
	Bitmap fromDisk(String url) {
		String path = url.startsWith("file://") ? url.substring("file://".length())
				: AppConfig.imageCacheDir + url.hashCode();
		return BitmapFactory.decodeFile(path);
	}
}
