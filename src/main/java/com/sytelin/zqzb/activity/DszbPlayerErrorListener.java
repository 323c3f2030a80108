/*
 * Passes a player error report back to the same player's handleError, so recovery stays inside the
 * player.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class DszbPlayerErrorListener implements SuperLivePlayer.PlayerErrorListener {

	final DSZBActivity activity;
	
	DszbPlayerErrorListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayerError() {
		activity.player.handleError();
	}
}
