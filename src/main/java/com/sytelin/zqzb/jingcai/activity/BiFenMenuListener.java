package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

class BiFenMenuListener implements MenuDrawer.OnDrawerStateChangeListener {
	
	final JC_BiFenActivity activity;
	BiFenMenuListener(JC_BiFenActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// A closed filter drawer is hidden and takes no swipe; an open one takes swipes anywhere.
		if (newState == MenuDrawer.STATE_CLOSED) {	
			activity.filterDrawer.setVisibility(View.GONE);
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if (newState == MenuDrawer.STATE_OPEN) {
			activity.filterDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPx) {
	}
}
