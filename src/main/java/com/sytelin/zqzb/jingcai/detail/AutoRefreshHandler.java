/*
 * Every 30 seconds, on message 2, starts a score refresh task on the match list fragment if Wi-Fi
 * is connected or the "autoBiFen" setting is true.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.util.NetworkUtils;

class AutoRefreshHandler extends Handler {
	final MatchListFragment parent;

	AutoRefreshHandler(MatchListFragment matchlistfragment) {
		super();
		this.parent = matchlistfragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			if (NetworkUtils.isWifiConnected(parent.context))
				parent.new RefreshScoreTask().execute(new Void[0]);
			else if (parent.settings.getBoolean("autoBiFen", false))
				parent.new RefreshScoreTask().execute(new Void[0]);
			// Message 2 is posted again whether or not a refresh ran, so a single message keeps
			// the 30-second cycle going.
			sendEmptyMessageDelayed(2, 30000L);
			break;
		}
	}
}
