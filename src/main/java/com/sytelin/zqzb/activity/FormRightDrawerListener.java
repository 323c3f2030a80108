/*
 * Keeps the calendar drawer hidden and untouchable while closed and swipeable anywhere while open,
 * and tells the current page's fragment when the calendar closes.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

import com.sytelin.zqzb.fragment.ChannelFragment;
import com.sytelin.zqzb.menudrawer.MenuDrawer;

class FormRightDrawerListener implements MenuDrawer.OnDrawerStateChangeListener {

	final BSZBFormActivity activity;
	
	FormRightDrawerListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		if (MenuDrawer.STATE_CLOSED == newState) {
			activity.calendarDrawer.setVisibility(View.GONE);
			// currentPage selects the fragment, so it must be a valid index into fragments, as
			// FormPageChangeListener sets it.
			ChannelFragment df = (ChannelFragment)activity.fragments.get(activity.currentPage);
			df.onCalendarClosed();
			activity.calendarDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		}
		if(MenuDrawer.STATE_OPEN == newState){
			activity.calendarDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		}
	}
}
