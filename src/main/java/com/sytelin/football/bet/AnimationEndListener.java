/*
 * Posts an empty message with code 0 to the MatchOddsView's handler when the fly animation ends;
 * start and repeat are ignored, and the removal itself runs later, on the handler's turn.
 */
package com.sytelin.football.bet;

import android.view.animation.Animation;

/**
 * Hands the end of the fly animation to the view's handler; the view can't be removed
 * while its animation is still being drawn.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final MatchOddsView view;

	AnimationEndListener(MatchOddsView view) {
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		view.handler.sendEmptyMessage(0);
	}
}
