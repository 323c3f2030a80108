/*
 * Each instance is bound to the one Dialog passed to its constructor, and a click dismisses just
 * that dialog.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the settings confirm dialog without doing anything.
 */
class CancelClickListener implements View.OnClickListener {

	final V3_UserCenterActivity activity;
	private final Dialog dialog;

	CancelClickListener(V3_UserCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
