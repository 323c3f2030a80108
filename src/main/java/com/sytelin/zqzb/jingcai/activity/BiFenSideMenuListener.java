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
		// State 0 hides the calendar drawer and sets touch mode 0. State 8 sets touch mode 2.
		if (newState == 0) {	
			activity.calendarDrawer.setVisibility(View.GONE);
			activity.calendarDrawer.setTouchMode(0);
		}
		if (newState == 8) {
			activity.calendarDrawer.setTouchMode(2);
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPx) {
	}
}
