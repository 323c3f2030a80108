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
		// State 0 hides the filter drawer and sets touch mode 0. State 8 sets touch mode 2.
		if (newState == 0) {	
			activity.filterDrawer.setVisibility(View.GONE);
			activity.filterDrawer.setTouchMode(0);
		}
		if (newState == 8) {
			activity.filterDrawer.setTouchMode(2);
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPx) {
	}
}
