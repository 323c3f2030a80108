package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.menudrawer.MenuDrawer;

/**
 * Sets the drawer's touch mode from its state.
 */
class DszbDrawerListener implements MenuDrawer.OnDrawerStateChangeListener {

	final DSZBActivity activity;
	
	DszbDrawerListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// 设置主播放器区域是否可以滑动
		if(0 == newState){
			// State 0 uses touch mode 0 and state 8 uses touch mode 2, so the player area swipes
			// differently by state.
			activity.overlayDrawer.setTouchMode(0);
		}
		if(8 == newState){
			activity.overlayDrawer.setTouchMode(2);
		}
	}
}
