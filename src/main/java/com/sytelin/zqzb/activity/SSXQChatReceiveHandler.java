/*
 * Stores each incoming chat entry and refreshes the chat tab. When the entry is marked selected
 * and danmu is enabled, it also forwards the entry to uiHandler under the Bundle key chatInfo.
 */
package com.sytelin.zqzb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.fragment.ChatFragment;
import com.sytelin.zqzb.model.OddsDetail;

class SSXQChatReceiveHandler extends Handler {

	final SSXQFragmentActivity activity;

	SSXQChatReceiveHandler(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		OddsDetail tabInfo = (OddsDetail) msg.obj;
		activity.tabs.add(tabInfo);
		// Keeps at most 100 entries: adding the 101st entry drops the oldest one at index 0.
		if (activity.tabs.size() > 100) {
			activity.tabs.remove(0);
		}

		((ChatFragment) activity.fragments.get(activity.chatTabIndex))
				.refreshMessages();
		if (tabInfo.isSelected() && activity.player.isDanmuEnabled()) {

			Message m = new Message();
			Bundle b = new Bundle();
			b.putSerializable("chatInfo", tabInfo);
			m.setData(b);
			activity.uiHandler.sendMessage(m);
		}
	}

}
