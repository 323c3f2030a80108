/*
 * Closes the playing screen as soon as the player reports that playback has finished.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class PlayingFinishListener implements SuperLivePlayer.OnPlayerFinishListener {

	final PlayingActivity activity;

	PlayingFinishListener(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayerFinished() {
		activity.finish();
	}

}
