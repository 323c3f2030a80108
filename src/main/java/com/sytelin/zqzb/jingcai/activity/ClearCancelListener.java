/*
 * Dismisses the clearDialog of JC_TzlActivity and leaves every selection as it was.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Closes the clear-all dialog of the bet slip and keeps the matches.
 */
class ClearCancelListener implements View.OnClickListener {

	final JC_TzlActivity activity;

	ClearCancelListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearDialog.dismiss();
	}
}
