/*
 * Once the service is bound, connects the activity to WsService by registering an SSXQChatListener
 * that points back to this connection.
 */
package com.sytelin.zqzb.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytelin.superlive.service.WsService;

class SSXQServiceConnection implements ServiceConnection {

	final SSXQFragmentActivity activity;

	SSXQServiceConnection(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works only for the local WsService binder; any other IBinder would throw here.
		WsService.WsBinder binder = (WsService.WsBinder) service;

		binder.getService().setListener(new SSXQChatListener(this));
	}

}
