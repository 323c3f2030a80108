/*
 * Player start callback that hides the loading indicator on the activity's player once playback
 * begins.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class PlayerStartListener implements SuperLivePlayer.OnPlayerStartListener {
	final SSXQ_ZB_FragmentActivity activity;
	PlayerStartListener(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void onStart() {
		 activity.player.hideLoading();
	}
}
