/*
 * A click handler for the settings confirm dialog's OK button: it always closes the dialog, then
 * acts by request code; any other code only closes it.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

/**
 * Runs the action the settings confirm dialog was opened for; request code 0 clears the cache.
 */
class ConfirmClickListener implements View.OnClickListener {

	final V3_UserCenterActivity activity;
	private final Dialog dialog;
	private final int requestCode;

	ConfirmClickListener(V3_UserCenterActivity activity, Dialog dialog, int requestCode) {
		this.activity = activity;
		this.dialog = dialog;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (requestCode == 0) {
			// A clear still running is left to finish rather than started twice.
			if (activity.clearCacheTask == null
					|| activity.clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
				// Built as an inner class of the activity and stored back on it, so the next
				// confirm can see whether this clear is still running.
				activity.clearCacheTask = activity.new ClearCacheTask();
				activity.clearCacheTask.execute();
			}
		}
	}
}
