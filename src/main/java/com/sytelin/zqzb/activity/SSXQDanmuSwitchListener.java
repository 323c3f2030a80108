/*
 * When the player reports an exit, saves whether danmu is enabled under the tanmu preference, then
 * updates the chat connection.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class SSXQDanmuSwitchListener implements SuperLivePlayer.OnPlayerExitListener {

	final SSXQFragmentActivity activity;

	SSXQDanmuSwitchListener(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		// commit() writes synchronously, so the flag is stored before updateChatConnection runs.
		activity.prefs.edit()
				.putBoolean("tanmu", activity.player.isDanmuEnabled())
				.commit();

		activity.updateChatConnection();
	}

}
