/*
 * Background half of ImageLoader: it tries the loader's disk decode, then falls back to an HTTP
 * GET and writes good downloads to the disk cache. On the main thread it adds the bitmap to the
 * loader's memory cache and then sets it on the view.
 */
package com.sytelin.zqzb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.net.HttpClientFactory;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Reads one image from the disk cache or the network for a view.
 */
class ImageFetchTask extends AsyncTask<Void, Void, Bitmap> {
	private final ImageLoader loader;
	private final String url;
	private final ImageView view;

	ImageFetchTask(ImageLoader loader, String url, ImageView view) {
		this.loader = loader;
		this.url = url;
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = loader.fromDisk(url);
		if (bitmap != null || url.startsWith("file://")) {
			return bitmap;
		}
		try {
			HttpResponse response = HttpClientFactory.create().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// Only bytes that decode to a bitmap are written, so a body that fails to decode is
			// not cached.
			if (bitmap != null) {
				FileOutputStream out = new FileOutputStream(AppConfig.imageCacheDir + url.hashCode());
				out.write(bytes);
				out.close();
			}
		} catch (IOException e) {
			// The placeholder stays.
		} catch (IllegalArgumentException e) {
			// Not a url that can be fetched; the placeholder stays.
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// The bitmap goes into memory even when the view has moved on, so the next displayImage of
		// this url needs no fetch.
		loader.memory.put(url, bitmap);
		// A recycled row may show another url by now.
		if (url.equals(view.getTag(R.id.image_url))) {
			view.setImageBitmap(bitmap);
		}
	}
}
