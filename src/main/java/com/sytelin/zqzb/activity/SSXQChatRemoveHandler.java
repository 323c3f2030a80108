/*
 * Removes the view carried in msg.obj from the player overlay; msg.obj must be a View or the cast
 * fails.
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SSXQChatRemoveHandler extends Handler {

	final SSXQFragmentActivity activity;

	SSXQChatRemoveHandler(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.playerOverlay.removeView((View) msg.obj);
	}

}
