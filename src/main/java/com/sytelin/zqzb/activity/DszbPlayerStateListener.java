/*
 * Hides the parent tab's tab bar when playback starts and shows it again when playback stops;
 * these two calls must stay paired.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class DszbPlayerStateListener implements SuperLivePlayer.PlayerStateListener {

	final DSZBActivity activity;
	
	DszbPlayerStateListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted() {
		activity.parentTab.hideTabBar();
	};

	@Override
	public void onPlayStopped() {
		activity.parentTab.showTabBar();
	}
}
