/*
 * An animation listener that dismisses the PlayListAdapter popup captured at construction once the
 * slide-out animation ends.
 */
package com.sytelin.zqzb.adapter;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Closes the programme list's row popup once its slide-out has ended; a popup opened meanwhile
 * stays.
 */
class DismissAnimationListener implements Animation.AnimationListener {
	final PlayListAdapter adapter;
	private final PopupWindow popup;

	DismissAnimationListener(PlayListAdapter adapter) {
		this.adapter = adapter;
		// The popup is captured now because adapter.popup may point at a newer popup before the
		// animation ends.
		this.popup = adapter.popup;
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
		// The field is cleared only while it still holds this popup.
		if (adapter.popup == popup) {
			adapter.popup = null;
		}
	}
}
