/*
 * Cancels an open reply on any touch of the message list.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the list drops a reply in progress and hides the keyboard.
 */
class ListTouchListener implements View.OnTouchListener {

	final V3_MyMessageActivity activity;

	ListTouchListener(V3_MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.currentMessage != null) {
			activity.cancelReply();
		}
		// Returning false leaves the event to the list, so scrolling and item clicks still work.
		return false;
	}
}
