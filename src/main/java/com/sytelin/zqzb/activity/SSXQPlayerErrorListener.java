/*
 * On a player error, refreshes the player and reselects the chat tab; when chatTabIndex is -1 the
 * error is ignored.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class SSXQPlayerErrorListener implements SuperLivePlayer.OnPlayerErrorListener {

	final SSXQFragmentActivity activity;

	SSXQPlayerErrorListener(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayerError() {
		if (activity.chatTabIndex != -1) {
			activity.player.refresh();
			activity.selectTab(activity.chatTabIndex);
		}
	}

}
