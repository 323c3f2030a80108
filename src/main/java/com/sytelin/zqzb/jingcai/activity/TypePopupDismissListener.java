/*
 * Dismiss listener shared by JC_ShareHallActivity's popups. Every dismissal hides shadowView, so
 * the mask never stays up after its popup closes.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the shadow mask when the plan-type or the rankings popup closes.
 */
class TypePopupDismissListener implements PopupWindow.OnDismissListener {

	final JC_ShareHallActivity activity;

	TypePopupDismissListener(JC_ShareHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.shadowView.setVisibility(View.GONE);
	}
}
