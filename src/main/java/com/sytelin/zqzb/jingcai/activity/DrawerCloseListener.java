/*
 * Clears the selected state of both play-type buttons, wanfaButton and wanfaButton2, when the
 * filter drawer closes. This undoes what DrawerOpenListener set.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.widget.SlidingDrawer;

/**
 * Clears the open mark of the play-type buttons when the filter drawer closes.
 */
class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	final JC_TzlActivity activity;

	DrawerCloseListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		activity.wanfaButton.setSelected(false);
		activity.wanfaButton2.setSelected(false);
	}
}
