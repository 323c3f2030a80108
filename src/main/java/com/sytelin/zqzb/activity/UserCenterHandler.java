/*
 * Opens the next user-center screen, chosen by msg.what, and passes activity.pendingTask as the
 * userinfo extra; pendingTask must be set before the message arrives.
 */
package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserCenterHandler extends Handler {

	final UserCenterActivity activity;

	UserCenterHandler(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		// 1 opens phone binding, 2 opens card binding or its completed view, 3 opens cash
		// withdrawal; any other value does nothing.
		switch (msg.what) {
		case 1:
			intent = new Intent(activity, PhoneBindActivity.class);
			intent.putExtra("userinfo", activity.pendingTask);
			activity.startActivity(intent);
			break;
		case 2:
			if (!"".equals(activity.pendingTask.getBank())) {
				intent = new Intent(activity, CardBindCompleteActivity.class);
				intent.putExtra("userinfo", activity.pendingTask);
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity, CardBindActivity.class);
				intent.putExtra("userinfo", activity.pendingTask);
				activity.startActivity(intent);
			}

			break;
		case 3:
			// An empty bank number blocks withdrawal with a toast that asks for card binding
			// first.
			if ("".equals(activity.pendingTask.getBankNo())) {
				Toast.makeText(activity, "请先进行【银行卡绑定】",
						1000).show();
			} else {
				intent = new Intent(activity, DrawCashActivity.class);
				intent.putExtra("userinfo", activity.pendingTask);
				activity.startActivity(intent);
			}

			break;
		}
	}

}
