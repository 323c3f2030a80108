/*
 * Holds a click handler that does nothing; setting any click listener makes the view clickable, so
 * a tap ends at the cover instead of reaching the views under it.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * The loading cover takes taps so that nothing under it reacts while the post loads.
 */
class BackgroundClickListener implements View.OnClickListener {

	final CircleContentActivity activity;

	BackgroundClickListener(CircleContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
