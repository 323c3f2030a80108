/*
 * Runs the countdown on the verification-code button by rescheduling itself: each message shows
 * its number of seconds, disables clicks and queues the next message one second later.
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.R;

class PhoneBindCountdownHandler extends Handler {

	final PhoneBindActivity activity;

	PhoneBindCountdownHandler(PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what carries the remaining seconds of the countdown
		int time = msg.what;
		// At zero or below, the button turns blue again and gets the activity back as its click
		// listener.
		if (time <= 0) {
			activity.codeButton.setTextColor(activity.getResources().getColor(
					R.color.text_color_tab_blue));
			activity.codeButton.setText("获取验证码");
			activity.codeButton.setOnClickListener(activity);
		} else {
			activity.codeButton.setTextColor(activity.getResources().getColor(
					R.color.text_color_lottery_grey));
			activity.codeButton.setText("获取验证码(" + time + ")");
			activity.codeButton.setOnClickListener(null);

			// Example: a message with what = 60 shows 60, then 59 one second later, and reaches 0
			// after about 60 seconds.
			Message m = obtainMessage();
			m.what = time - 1;
			sendMessageDelayed(m, 1000);
		}
	}

}
