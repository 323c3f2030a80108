/*
 * Keeps sign-in state in statics and the stored preferences, and draws a user's avatar over a
 * blurred backdrop. loadUserImage first shows the avatar through the shared image loader, then
 * looks for a copy in the disk cache; on a hit it blurs it at once, and on a miss a background
 * task fetches the image first. LoadCallback runs the HTTP GET off the main thread and hands the
 * bitmap, or null, to its subclass on the main thread.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.net.HttpClientFactory;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.util.ImageLoader;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * The signed-in user of the lottery screens: token, profile and sign-in state, and the avatar
 * with its blurred backdrop.
 */
public class UserSession {

	public static boolean debug = false;

	/** The profile last loaded, for the screens that edit it. */
	public static MainInfo mainInfo;
	/** The QQ open id of a sign-in in progress. */
	public static String openId = "";
	/** The code WeChat hands back after its sign-in, until it is traded for a token. */
	public static String wxCode = "";

	/** The stored login token, which the server also takes as the user's id; "" when signed out. */
	public static String getToken(Context context) {
		return PreferenceHelper.getString(context, "token");
	}

	/** Shows the avatar and lays a blurred copy of it behind, as the backdrop. */
	public void loadUserImage(Context context, String url, ImageView avatarView, View background) {
		ImageLoader.instance.displayImage(url, avatarView, ImageLoader.placeholder);
		// The cache file name is the URL's hashCode joined straight onto the cache directory, so
		// URLs with equal hashes share one file.
		Bitmap cached = BitmapFactory.decodeFile(AppConfig.imageCacheDir + url.hashCode());
		if (cached == null) {
			new ImageLoadCallback(this, url, context, background).execute();
		} else {
			applyBitmap(context, background, cached);
		}
	}

	/**
	 * Blurs the 100x100 patch at 25,25 into the backdrop; a smaller bitmap is cropped from its
	 * corner and limited to its own size.
	 */
	void applyBitmap(Context context, View background, Bitmap bitmap) {
		// Worked case: an 80x200 bitmap gives x 0 and y 25, so the patch is 80 wide and 100 high,
		// taken from 0,25.
		int x = bitmap.getWidth() >= 125 ? 25 : 0;
		int y = bitmap.getHeight() >= 125 ? 25 : 0;
		Bitmap patch = Bitmap.createBitmap(bitmap, x, y, Math.min(100, bitmap.getWidth() - x), Math.min(100, bitmap.getHeight() - y));
		background.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				ImageUtils.fastBlur(patch, 15, true)));
	}

	/** Fetches one image and hands it on; null when it cannot be had. */
	public abstract static class LoadCallback extends AsyncTask<Void, Void, Bitmap> {
		private final String url;

		public LoadCallback(String url) {
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				HttpResponse response = HttpClientFactory.create().execute(new HttpGet(url));
				// Any status but 200 skips decoding and falls through to the null result.
				if (response.getStatusLine().getStatusCode() == 200) {
					byte[] bytes = EntityUtils.toByteArray(response.getEntity());
					return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
			} catch (IOException e) {
			} catch (RuntimeException e) {
				// a URL the client can't use, such as the "" of a user with no photo
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// This runs on the main thread, so subclasses may touch views in onBitmapLoaded.
			onBitmapLoaded(bitmap);
		}

		protected abstract void onBitmapLoaded(Bitmap bitmap);
	}
}
