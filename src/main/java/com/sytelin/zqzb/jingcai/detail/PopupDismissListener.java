/*
 * Sets the popup title's tag back to true when the name list closes, so the next title tap opens
 * the list again.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final OddsFragment owner;
	PopupDismissListener(OddsFragment fragment) {
		owner=fragment;
	}

	@Override
	public void onDismiss() {
		owner.tabTitleView.setTag(true);
	}
}
