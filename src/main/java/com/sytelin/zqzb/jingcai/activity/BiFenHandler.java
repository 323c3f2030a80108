/*
 * Drives a repeating score refresh for JC_BiFenActivity. Each message 2 starts a ScoreUpdateTask
 * on the activity and queues the next message 2, so a single send keeps the loop running.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Score refresh loop of the score board: message 2 refreshes the scores and posts itself again
 * every 30 s until the screen removes its messages on pause.
 */
class BiFenHandler extends Handler {

	final JC_BiFenActivity activity;

	BiFenHandler(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			// Nothing to refresh until the first schedule is in.
			if (!activity.allMatches.isEmpty()) {
				activity.new ScoreUpdateTask().execute();
			}
			// The message is rescheduled even when the list is empty, so refreshes begin on their
			// own once matches load.
			sendEmptyMessageDelayed(2, 30000L);
		}
	}
}
