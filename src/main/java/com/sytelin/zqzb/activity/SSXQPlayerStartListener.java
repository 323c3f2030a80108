/*
 * Refreshes the activity's player each time the player reports that it has started.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class SSXQPlayerStartListener implements SuperLivePlayer.OnPlayerStartListener {

	final SSXQFragmentActivity activity;

	SSXQPlayerStartListener(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.player.refresh();
	}

}
