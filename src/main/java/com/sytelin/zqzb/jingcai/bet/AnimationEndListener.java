/*
 * Listener on a BetItemClickListener's fly-to-cart animation. When the animation ends it calls the
 * listener's refreshCallback.onRejected, and does nothing if no callback is set.
 */
package com.sytelin.zqzb.jingcai.bet;

import android.view.animation.Animation;

/**
 * Refreshes the bet totals once the selected option has flown into the cart.
 */
class AnimationEndListener implements Animation.AnimationListener {

	final BetItemClickListener listener;

	AnimationEndListener(BetItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener.refreshCallback != null) {
			listener.refreshCallback.onRejected();
		}
	}
}
