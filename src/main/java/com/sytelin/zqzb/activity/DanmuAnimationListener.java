/*
 * Ties one danmu TextView's flight to the chat activity: the view is made visible on start and
 * gone on end, then posted to the activity's timerHandler with the view as the message object.
 */
package com.sytelin.zqzb.activity;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a danmu text when its flight starts and hands it to the remove handler when it ends.
 */
class DanmuAnimationListener implements Animation.AnimationListener {

	final SSXQChatMessageHandler handler;
	final TextView textView;

	DanmuAnimationListener(SSXQChatMessageHandler handler, TextView textView) {
		this.handler = handler;
		this.textView = textView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		textView.setVisibility(View.GONE);
		// The message's what stays 0, and the receiver finds the finished view in obj.
		Message m = new Message();
		m.obj = textView;
		handler.activity.timerHandler.sendMessage(m);
	}
}
