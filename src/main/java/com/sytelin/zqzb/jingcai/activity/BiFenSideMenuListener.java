package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

class BiFenSideMenuListener implements MenuDrawer.OnDrawerStateChangeListener {
	
	final JC_BiFenActivity activity;
	BiFenSideMenuListener(JC_BiFenActivity activity){
		this.activity = activity;
	}


	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// A closed calendar drawer is hidden and takes no swipe; an open one takes swipes anywhere.
		if (newState == MenuDrawer.STATE_CLOSED) {	
			activity.calendarDrawer.setVisibility(View.GONE);
			activity.calendarDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if (newState == MenuDrawer.STATE_OPEN) {
			activity.calendarDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPx) {
	}
}
