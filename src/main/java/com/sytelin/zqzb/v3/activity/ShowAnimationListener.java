/*
 * Makes the flip view visible as its animation starts; the end and repeat callbacks do nothing.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The cover is shown from the start of its opening animation.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final SaiShiFormFragmentActivity activity;

	ShowAnimationListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Done at the start, not the end, because a view that is not visible is not drawn and the
		// animation would play unseen.
		activity.flipView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
