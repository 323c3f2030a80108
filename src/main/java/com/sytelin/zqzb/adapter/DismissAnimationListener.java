package com.sytelin.zqzb.adapter;

import android.view.animation.Animation;

/**
 * Closes the programme list's row popup once its slide-out has ended.
 */
class DismissAnimationListener implements Animation.AnimationListener {
	final PlayListAdapter adapter;

	DismissAnimationListener(PlayListAdapter adapter) {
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
		adapter.dismissPopup(false);
	}
}
