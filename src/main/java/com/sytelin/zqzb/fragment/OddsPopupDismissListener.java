/*
 * Runs whenever the name picker closes, by an item tap or any other way, and marks the fragment's
 * title as ready to open the picker again.
 */
package com.sytelin.zqzb.fragment;

import android.widget.PopupWindow;

/**
 * tab pop关闭后，标题可再次点击弹出tab列表。
 */
class OddsPopupDismissListener implements PopupWindow.OnDismissListener {
	private final OddsFragment fra;

	/*package*/ OddsPopupDismissListener(OddsFragment fra) {
		this.fra = fra;
	}

	@Override
	public void onDismiss() {
		fra.mytv.setTag(true);
	}
}
