/*
 * Sets both play-type buttons, wanfaButton and wanfaButton2, to selected while the filter drawer
 * is open. DrawerCloseListener clears them again.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.SlidingDrawer;

/**
 * Marks the play-type buttons as open while the filter drawer is out.
 */
class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	final JC_TzlActivity activity;

	DrawerOpenListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.wanfaButton.setSelected(true);
		activity.wanfaButton2.setSelected(true);
	}
}
