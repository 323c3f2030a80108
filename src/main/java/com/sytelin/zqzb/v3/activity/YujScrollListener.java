/*
 * Scroll callback that asks the activity to update its tabs on every scroll.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.view.YujScrollView;

class YujScrollListener implements YujScrollView.ScrollListener {

	final QuanZiActivity activity;
	YujScrollListener(QuanZiActivity activity){
		this.activity=activity;
	}
	@Override
	public void onScroll() { 
		activity.updateTabOnScroll();
	}
}
