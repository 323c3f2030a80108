/*
 * Any message it receives, whatever its content, makes the activity select its chat tab again.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Handler;
import android.os.Message;

class SSXQRefreshHandler extends Handler {
	final SSXQ_ZB_FragmentActivity activity;
	
	SSXQRefreshHandler(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

		activity.selectTab(activity.chatTabIndex);
	}
}
