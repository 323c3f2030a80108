/*
 * Removes the overlay view of JC_JingCaiActivity from its parent when the sort popup closes.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Removes the dimming overlay added while the sort popup was open.
 */
class JingCaiDismissListener implements PopupWindow.OnDismissListener {

	final JC_JingCaiActivity activity;

	JingCaiDismissListener(JC_JingCaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		((ViewGroup) activity.overlay.getParent()).removeView(activity.overlay);
	}
}
