package net.youmi.android.spot;

import android.content.Context;

/**
 * Stand-in for the youmi ad SDK's interstitial manager (net.youmi.android.spot.SpotManager),
 * called members only. It shows no ad, so there is never one to dismiss.
 */
public class SpotManager {

	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null)
			instance = new SpotManager();
		return instance;
	}

	/** Closes a showing ad and answers whether there was one: never, here. */
	public boolean disMiss() {
		return false;
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
