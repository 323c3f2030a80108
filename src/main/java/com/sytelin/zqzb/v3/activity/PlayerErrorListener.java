/*
 * Keeps the match screen it was made for and, on each player error, posts an empty message 0 to
 * that screen's playerHandler unless chatTabIndex is -1.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

/**
 * A stream that fails leaves the player on the chat tab, where the match can still be followed.
 */
class PlayerErrorListener implements SuperLivePlayer.OnPlayerErrorListener {
	final SSXQ_ZB_FragmentActivity activity;

	PlayerErrorListener(SSXQ_ZB_FragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayerError() {
		if (activity.chatTabIndex != -1) {
			activity.playerHandler.sendEmptyMessage(0);
		}
	}
}
