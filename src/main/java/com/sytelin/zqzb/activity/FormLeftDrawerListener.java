/*
 * Keeps the filter drawer's visibility and touch mode in step with its state, so the drawer takes
 * swipes only while it is open.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

class FormLeftDrawerListener implements MenuDrawer.OnDrawerStateChangeListener {

	final BSZBFormActivity activity;
	
	FormLeftDrawerListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// A closed drawer is hidden and takes no swipe; an open one takes swipes anywhere.
		if (MenuDrawer.STATE_CLOSED == newState) {
			// Only the close path changes visibility; reaching the open state here does not make
			// the view visible again.
			activity.filterDrawer.setVisibility(View.GONE);
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if(MenuDrawer.STATE_OPEN == newState){
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}
}
