/*
 * Finish listener given to SuperLivePlayer. It closes JC_PlayingActivity when playback ends.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

/**
 * Closes the playing screen when the player reports that playback finished.
 */
class PlayerCallback implements SuperLivePlayer.OnPlayerFinishListener {

	final JC_PlayingActivity activity;

	PlayerCallback(JC_PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayerFinished() {
		activity.finish();
	}
}
