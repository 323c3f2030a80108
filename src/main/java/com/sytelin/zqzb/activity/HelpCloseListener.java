/*
 * Finishes the help activity when its close view is clicked, and it keeps no state.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {

	final HelpActivity activity;
	
	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
