/*
 * Closes the team detail screen when the attached view is clicked.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class TeamXQCloseListener implements View.OnClickListener {

	final TeamXQActivity activity;

	TeamXQCloseListener(TeamXQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
