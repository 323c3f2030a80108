/*
 * Forwards a dialog's cancel event to the owning ApkDownloadTask by calling its cancel method.
 */
package com.sytelin.zqzb.task;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ApkDownloadTask owner;

	CancelListener(ApkDownloadTask ApkDownloadTask) {
		owner = ApkDownloadTask;
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		owner.cancel();
	}
}
