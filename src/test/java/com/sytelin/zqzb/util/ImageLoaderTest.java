/*
 * Checks ImageLoader.canLoadImages against the active network Robolectric reports and the load2G3G
 * flag in the preference shared preferences. network replaces the active NetworkInfo with one of
 * the given type, either connected or not. The test goes through Wi-Fi, mobile with the flag off
 * and then on, and a disconnected mobile network. Loading is expected only on Wi-Fi, or on mobile
 * with the flag set.
 */
package com.sytelin.zqzb.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Pictures are fetched on Wi-Fi, on a mobile network only while "load2G3G" is on, and never
 * without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private static void network(Context context, int type, boolean connected) {
		// The detailed and coarse states are set together, so both read as connected or both as
		// disconnected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(info);
	}

	@Test
	public void imagesFollowTheNetworkAndTheMobileSetting() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the flag is in place before the next check.
		context.getSharedPreferences("preference", 0).edit().putBoolean("load2G3G", false).commit();

		network(context, ConnectivityManager.TYPE_WIFI, true);
		assertTrue(ImageLoader.canLoadImages(context));

		network(context, ConnectivityManager.TYPE_MOBILE, true);
		assertFalse(ImageLoader.canLoadImages(context));

		context.getSharedPreferences("preference", 0).edit().putBoolean("load2G3G", true).commit();
		assertTrue(ImageLoader.canLoadImages(context));

		network(context, ConnectivityManager.TYPE_MOBILE, false);
		assertFalse(ImageLoader.canLoadImages(context));
	}
}
