/*
 * Undoes a MatchOddsView fly once AnimationEndListener posts: it detaches flyImage from its
 * parent, recycles the snapshot bitmap and clears both fields so the next fly starts from nothing.
 */
package com.sytelin.football.bet;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Takes the flying snapshot off the screen once its animation is over.
 */
class AnimationHandler extends Handler {
	final MatchOddsView view;

	AnimationHandler(MatchOddsView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message code is not checked, so any message does this, and a repeated message finds
		// both fields null and does nothing.
		if (view.flyImage != null && view.flyImage.getParent() != null) {
			((ViewGroup) view.flyImage.getParent()).removeView(view.flyImage);
		}
		view.flyImage = null;
		if (view.snapshot != null) {
			view.snapshot.recycle();
			view.snapshot = null;
		}
	}
}
