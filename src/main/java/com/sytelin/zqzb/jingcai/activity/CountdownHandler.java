/*
 * Runs on the UI thread and drives the resend-code countdown, one step per message with what == 1.
 * The first step disables the code button and shows the counter. Each later step shows the current
 * value and decrements it. At 0 it re-enables the button and resets the counter to 60.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytelin.zqzb.R;

class CountdownHandler extends Handler{
	
	final MyPhoneBindActivity activity;

	CountdownHandler(MyPhoneBindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			// 60 is the start value, so the controls are locked only on the first tick.
			if(activity.countdown == 60){
				activity.codeLayout.setEnabled(false);
				activity.codeLabel.setEnabled(false);
				activity.codeLabel.setTextColor(activity.getResources().getColor(R.color.jc_text_gray));
				activity.countdownView.setEnabled(false);
				activity.countdownView.setVisibility(View.VISIBLE);
			}
			if(activity.countdown == 0){
				activity.codeLayout.setEnabled(true);
				activity.codeLabel.setEnabled(true);
				activity.codeLabel.setTextColor(activity.getResources().getColor(R.color.jc_head_bg_blue));
				activity.countdownView.setVisibility(View.GONE);
				activity.countdown = 60;
			}else{
				// With countdown at 60 the counter shows "(60)" and drops to 59, so 60 ticks run
				// through values 60 down to 1, and the 61st tick hits 0.
				activity.countdownView.setText("(" + activity.countdown + ")");
				activity.countdown--;
			}
		}
	}
	
}
