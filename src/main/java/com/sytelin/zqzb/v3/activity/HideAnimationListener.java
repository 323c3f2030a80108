/*
 * Only the end of the cover's hide animation matters: the activity then releases its flip view.
 * Start and repeat are ignored.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.animation.Animation;

/**
 * Once the cover has shrunk into its button the flip view is released.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final SaiShiFormFragmentActivity activity;

	HideAnimationListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.releaseFlipView();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
