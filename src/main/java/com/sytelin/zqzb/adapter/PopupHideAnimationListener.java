/*
 * The same close-after-slide-out as for the programme list, for either MatchListAdapter or
 * MatchListAdapter2; each constructor sets one adapter field and leaves the other null.
 */
package com.sytelin.zqzb.adapter;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Closes a match list's row popup once its slide-out has ended; a popup opened meanwhile stays.
 */
class PopupHideAnimationListener implements Animation.AnimationListener {
	final MatchListAdapter adapter;
	final MatchListAdapter2 adapter2;
	private final PopupWindow popup;

	PopupHideAnimationListener(MatchListAdapter adapter) {
		this.adapter = adapter;
		this.adapter2 = null;
		// The popup is fixed here, so the dismiss at the end targets the one that slid out and not
		// one shown later.
		this.popup = adapter.popupWindow;
	}

	PopupHideAnimationListener(MatchListAdapter2 adapter) {
		this.adapter = null;
		this.adapter2 = adapter;
		this.popup = adapter.popupWindow;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		popup.dismiss();
		// Exactly one adapter is non-null, and its field is cleared only while it still points at
		// this popup.
		if (adapter != null && adapter.popupWindow == popup) {
			adapter.popupWindow = null;
		} else if (adapter2 != null && adapter2.popupWindow == popup) {
			adapter2.popupWindow = null;
		}
	}
}
