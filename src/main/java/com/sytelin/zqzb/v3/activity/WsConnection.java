/*
 * Once the service is bound, registers a WsMessageListener on the WsService so that incoming chat
 * messages reach this connection's activity. Disconnection does nothing.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytelin.superlive.service.WsService;

class WsConnection implements ServiceConnection {
	final SSXQ_ZB_FragmentActivity activity;
	WsConnection(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		((WsService.WsBinder)service).getService().setListener(new WsMessageListener(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
