/*
 * Listens to the animation of one danmaku TextView: the text is made visible when the move starts
 * and hidden when it ends. At the end the view is also posted as the message object to the
 * activity's chatHandler.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a danmaku text while it moves and hands it to the remove handler when it has passed; a
 * view can't leave its parent from inside its own animation callback.
 */
class DanmakuAnimationListener implements Animation.AnimationListener {
	final DanmakuHandler handler;
	private final TextView textView;

	DanmakuAnimationListener(DanmakuHandler handler, TextView textView) {
		this.handler = handler;
		this.textView = textView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		textView.setVisibility(View.GONE);
		// The view travels in msg.obj; the rest is done by chatHandler once this callback has
		// returned.
		Message msg = new Message();
		msg.obj = textView;
		handler.activity.chatHandler.sendMessage(msg);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
