/*
 * Handler that, for any message it receives, sets the current push tags for the service's context
 * and routes the result to the service's tag callback.
 */
package com.sytelin.superlive.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.v3.login.PushManager;

class TagSetHandler extends Handler {
	final JPushService service;

	TagSetHandler(JPushService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JPushInterface.setTags(service.getApplicationContext(), PushManager.getTags(), service.tagAliasCallback);
	}
}
