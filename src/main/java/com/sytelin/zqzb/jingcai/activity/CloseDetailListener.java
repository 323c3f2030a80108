/*
 * Calls hideDialog on JC_TzlActivity when the close control of the match-detail overlay is tapped.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Closes the match-detail overlay of the bet slip.
 */
class CloseDetailListener implements View.OnClickListener {

	final JC_TzlActivity activity;

	CloseDetailListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
