/*
 * Reacts only to the filter drawer's state changes, and sliding is ignored. Closing hides the
 * drawer and turns off touch, while opening turns on full-screen touch.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

/**
 * Hides the filter drawer once it has closed; an open drawer takes touches over the whole screen.
 */
class DrawerStateListener implements MenuDrawer.OnDrawerStateChangeListener {
	final SaiShiFormFragmentActivity activity;

	DrawerStateListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		if (MenuDrawer.STATE_CLOSED == newState) {
			activity.filterDrawer.setVisibility(View.GONE);
			// With touch mode none, the closed and hidden drawer cannot be dragged open again by a
			// swipe.
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if (MenuDrawer.STATE_OPEN == newState) {
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}
}
