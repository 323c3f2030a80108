package com.sytelin.zqzb.v3.activity;

import android.content.DialogInterface;

class QuanZiDismissListener implements DialogInterface.OnDismissListener{
	final QuanZiActivity activity;
	QuanZiDismissListener(QuanZiActivity activity){
		this.activity=activity;
	}

	/**
	 * Nothing happens when the dialog closes.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// nothing to do when the dialog closes
	}
}
