/*
 * Wraps each chat item from WsService in a new Message and posts it to the activity's
 * socketHandler, which handles it on that handler's thread.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Message;

import com.sytelin.superlive.service.WsService;
import com.sytelin.zqzb.model.OddsDetail;

class WsMessageListener implements WsService.ChatMessageCallback {
	final WsConnection connection;
	WsMessageListener(WsConnection connection){
		this.connection=connection;
	}
	@Override
	public void onMessage(OddsDetail obj) {
		
		Message msg=new Message();
		msg.obj=obj;
		connection.activity.socketHandler.sendMessage(msg);
	}
}
