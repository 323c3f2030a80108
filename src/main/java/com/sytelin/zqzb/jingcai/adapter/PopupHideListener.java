/*
 * Listener on MatchListAdapter's reminder popup animation. It waits for the slide-out to end and
 * then calls hideReminderPopup(false), so the popup is removed only after the animation has
 * played.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.animation.Animation;

/**
 * Dismisses the reminder popup once its slide-out has ended.
 */
class PopupHideListener implements Animation.AnimationListener {

	final MatchListAdapter adapter;

	PopupHideListener(MatchListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.hideReminderPopup(false);
	}
}
