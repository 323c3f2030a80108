/*
 * Closes the teaching screen when the attached view is clicked.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class TeachingCloseListener implements View.OnClickListener {

	final TeachingActivity activity;

	TeachingCloseListener(TeachingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
