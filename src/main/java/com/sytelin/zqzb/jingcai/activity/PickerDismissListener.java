/*
 * Restores the host window to full brightness whenever the picker popup is dismissed.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.widget.PopupWindow;

class PickerDismissListener implements PopupWindow.OnDismissListener{
	
	final PickerDialog picker;
	private final Activity activity;

	PickerDismissListener(PickerDialog picker, Activity activity) {
		this.picker = picker;
		this.activity = activity;
	}

	public void onDismiss() {
		// Uses the attributes object captured in show(), so show() must have run first.
		picker.layoutParams.alpha = 1f;
		activity.getWindow().setAttributes(picker.layoutParams);
	}
}
