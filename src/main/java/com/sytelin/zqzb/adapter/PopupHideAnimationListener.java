package com.sytelin.zqzb.adapter;

import android.view.animation.Animation;

/**
 * Closes a match list's row popup once its slide-out has ended.
 */
class PopupHideAnimationListener implements Animation.AnimationListener {
	final MatchListAdapter adapter;
	final MatchListAdapter2 adapter2;

	PopupHideAnimationListener(MatchListAdapter adapter) {
		this.adapter = adapter;
		this.adapter2 = null;
	}

	PopupHideAnimationListener(MatchListAdapter2 adapter) {
		this.adapter = null;
		this.adapter2 = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (adapter != null) {
			adapter.hidePopup(false);
		} else {
			adapter2.hidePopup(false);
		}
	}
}
