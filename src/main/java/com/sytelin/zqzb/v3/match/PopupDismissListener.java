/*
 * Animation listener that calls dismissPopup(false) on the MatchListAdapter it was given when an
 * animation ends. Start and repeat events are ignored.
 */
package com.sytelin.zqzb.v3.match;

import android.view.animation.Animation;

/**
 * The follow popup closes once its slide-out has played.
 */
class PopupDismissListener implements Animation.AnimationListener {
	final MatchListAdapter adapter;

	PopupDismissListener(MatchListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.dismissPopup(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
