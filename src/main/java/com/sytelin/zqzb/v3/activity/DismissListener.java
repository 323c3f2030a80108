/*
 * Sets the window alpha back to 1 and reapplies the stored params when the popup closes, which
 * lifts the dim set while the popup was open.
 */
package com.sytelin.zqzb.v3.activity;

import android.widget.PopupWindow;

/**
 * Undims the circle's window when the sort menu closes.
 */
class DismissListener implements PopupWindow.OnDismissListener {

	final CircleListActivity activity;

	DismissListener(CircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.windowParams.alpha = 1f;
		activity.getWindow().setAttributes(activity.windowParams);
	}
}
