/*
 * Receives chat entries from WsService and posts each one as Message.obj to the activity's
 * pollHandler, so that each entry is handled on that handler's looper thread.
 */
package com.sytelin.zqzb.activity;

import android.os.Message;

import com.sytelin.superlive.service.WsService;
import com.sytelin.zqzb.model.OddsDetail;

class SSXQChatListener implements WsService.ChatMessageCallback {

	final SSXQServiceConnection connection;

	SSXQChatListener(SSXQServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onMessage(OddsDetail tabInfo) {
		Message m = new Message();
		m.obj = tabInfo;
		connection.activity.pollHandler.sendMessage(m);
	}

}
