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
		if(MenuDrawer.STATE_CLOSED == newState){
			// A closed drawer takes no swipe and an open one takes swipes anywhere, so the player
			// area swipes differently by state.
			activity.overlayDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if(MenuDrawer.STATE_OPEN == newState){
			activity.overlayDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}
}
