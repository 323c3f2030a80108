/*
 * Removes the View carried as the message object from the activity's danmuLayout, on this
 * handler's thread.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DanmakuRemoveHandler extends Handler {
	final SSXQ_ZB_FragmentActivity activity;
	DanmakuRemoveHandler(SSXQ_ZB_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {

		activity.danmuLayout.removeView((View)msg.obj);
	}
}
