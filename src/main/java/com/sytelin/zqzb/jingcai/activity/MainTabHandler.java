/*
 * A Handler that holds MainTabActivity_JC and adds no handleMessage of its own.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.os.Handler;

/**
 * The main screen's handler; it keeps the screen for messages posted to its queue.
 */
class MainTabHandler extends Handler {

	final MainTabActivity_JC activity;

	MainTabHandler(MainTabActivity_JC activity) {
		this.activity = activity;
	}
}
