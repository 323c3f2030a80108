/*
 * A self-rescheduling chain on message 2: each pass may start a ScoreTask and always posts the
 * next pass, so the chain ends only when the fragment removes message 2.
 */
package com.sytelin.zqzb.v3.fragment;

import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.util.NetworkUtils;

/**
 * Refreshes the shown category's scores every 30 seconds. On mobile data this happens only when
 * the autoBiFen preference is on; the v3 settings screen shows it on until it is written.
 */
class AutoRefreshHandler extends Handler {
	final CategoryFragment fragment;

	AutoRefreshHandler(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			if (NetworkUtils.isWifiConnected(fragment.getActivity())
					|| fragment.getActivity().getSharedPreferences("preference", 0).getBoolean("autoBiFen", true)) {
				new CategoryFragment.ScoreTask(fragment).execute();
			}
			// Rescheduled even when skipped, so a switch to Wi-Fi is picked up within 30 seconds.
			sendEmptyMessageDelayed(2, 30000);
			break;
		}
	}
}
