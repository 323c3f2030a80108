/*
 * When the player exits, stores whether danmu is enabled under the "tanmu" preference and then
 * calls the activity's bindChatService.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.player.SuperLivePlayer;

class TanmuSaveListener implements SuperLivePlayer.OnPlayerExitListener {
	final SSXQ_ZB_FragmentActivity activity;
	TanmuSaveListener(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void onExit() 
	{

		activity.prefs.edit().putBoolean("tanmu", activity.player.isDanmuEnabled()).commit();
		activity.bindChatService();
	}
}
