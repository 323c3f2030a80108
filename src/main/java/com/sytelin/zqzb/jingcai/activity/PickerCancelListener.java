/*
 * Cancel button of the wheel picker: it closes the popup and restores full window brightness.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.view.View;

class PickerCancelListener implements View.OnClickListener {
	
	final PickerDialog picker;
	private final Activity activity;

	PickerCancelListener(PickerDialog picker, Activity activity) {
		this.picker = picker;
		this.activity = activity;
	}

	public void onClick(View v) {
		picker.popup.dismiss();

		// Nulling popup after dismiss means a later show() must build a new popup before the
		// confirm or cancel listeners run again.
		picker.popup = null;
		// layoutParams is the same window attributes object show() dimmed to 0.4, and it is
		// written back to undo the dim.
		picker.layoutParams.alpha = 1f;
		activity.getWindow().setAttributes(picker.layoutParams);
	}
}
