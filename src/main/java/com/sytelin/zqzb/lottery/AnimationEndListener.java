/*
 * Acts only when an animation ends: it then calls onRejected on the owning BetClickListener's
 * callback, if one is set. Start and repeat are ignored.
 */
package com.sytelin.zqzb.lottery;

import android.view.animation.Animation;

/**
 * When the picked option has flown onto the bet button, the owner refreshes its counts.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final BetOptionClickListener listener;

	AnimationEndListener(BetOptionClickListener listener) {
		this.listener = listener;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (listener.callback != null) {
			listener.callback.onRejected();
		}
	}
}
