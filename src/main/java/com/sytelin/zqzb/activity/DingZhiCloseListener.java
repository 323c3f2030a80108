/*
 * Finishes the DingZhiActivity when the attached view is clicked, with no other state changed.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class DingZhiCloseListener implements View.OnClickListener {

	final DingZhiActivity activity;
	
	DingZhiCloseListener(DingZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
