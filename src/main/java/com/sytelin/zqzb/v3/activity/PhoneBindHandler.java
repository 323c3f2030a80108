/*
 * Each message 1 from CountdownRunnable advances activity.countdown; other message codes are
 * ignored.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytelin.zqzb.R;

/**
 * Draws the SMS code countdown, one message per second; the send-code button is locked until it
 * reaches 0.
 */
class PhoneBindHandler extends Handler {

	final V3_PhoneBindActivity activity;

	PhoneBindHandler(V3_PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		// The first tick, at 60, locks the button and shows the counter. Ticks then print "(60)"
		// down to "(1)". The 61st tick, at 0, unlocks the button, hides the counter and resets
		// countdown to 60 for the next send.
		if (activity.countdown == 60) {
			activity.rlGetCode.setEnabled(false);
			activity.tvGetCode.setTextColor(activity.getResources().getColor(R.color.v3_gray_a6));
			activity.tvCountdown.setVisibility(View.VISIBLE);
		}
		if (activity.countdown == 0) {
			activity.rlGetCode.setEnabled(true);
			activity.tvGetCode.setTextColor(activity.getResources().getColor(R.color.v3_text_green));
			activity.tvCountdown.setVisibility(View.GONE);
			activity.countdown = 60;
		} else {
			activity.tvCountdown.setText("(" + activity.countdown + ")");
			activity.countdown--;
		}
	}
}
