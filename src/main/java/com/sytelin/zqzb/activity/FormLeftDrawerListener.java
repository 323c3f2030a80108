package com.sytelin.zqzb.activity;

import android.view.View;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

/**
 * Hides the filter drawer when it settles closed and sets the touch mode by drawer state.
 */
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
		// State 0 hides the drawer and sets touch mode 0; state 8 sets touch mode 2.
		if (0 == newState) {
			activity.filterDrawer.setVisibility(View.GONE);
			activity.filterDrawer.setTouchMode(0);
		}
		if(8 == newState){
			activity.filterDrawer.setTouchMode(2);
		}
	}
}
