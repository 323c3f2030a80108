/*
 * Handles the result of a push tag request and decides whether to ask the service's handler for
 * another attempt.
 */
package com.sytelin.superlive.service;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.sytelin.zqzb.util.NetworkUtils;
import com.sytelin.zqzb.v3.login.PushManager;

import java.util.Set;

class TagResultCallback implements TagAliasCallback {
	final JPushService service;

	TagResultCallback(JPushService service) {
		this.service = service;
	}

	@Override
	public void gotResult(int statusCode, String tag, Set<String> tagSet) {
		switch (statusCode) {
		case 0:
			// A successful result whose tag set differs from the current tags schedules another
			// set-tags message after 60,000 ms.
			if (!tagSet.equals(PushManager.getTags())) {
				service.handler.sendEmptyMessageDelayed(1, 1000 * 60);
			} else {
				StringBuffer buffer = new StringBuffer();
				for (String info : tagSet) {
					buffer.append(info).append(",");
				}
			}
			break;
		case 6002:
			// For status 6002, a retry one minute later is scheduled only while the network is
			// available; otherwise the failure is only logged.
			if (NetworkUtils.isNetworkAvailable(service.getApplicationContext())) {
				service.handler.sendEmptyMessageDelayed(1, 1000 * 60);
			} else {
				Log.i(service.TAG, "No network");
			}
			break;
		default:
			String logs = "Failed with errorCode = " + statusCode;
			Log.e(service.TAG, logs);
		}
	}
}
