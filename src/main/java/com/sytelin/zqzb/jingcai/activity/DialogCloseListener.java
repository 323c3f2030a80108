/*
 * Calls hideDialog on JC_JingCaiActivity when the close control of the more-odds overlay is
 * tapped.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Closes the more-odds overlay of the match list.
 */
class DialogCloseListener implements View.OnClickListener {

	final JC_JingCaiActivity activity;

	DialogCloseListener(JC_JingCaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideDialog();
	}
}
