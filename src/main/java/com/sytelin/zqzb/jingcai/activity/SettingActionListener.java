/*
 * Confirm button for the settings dialogs. It closes the dialog and then runs the chosen action: 0
 * clears the cache, 1 downloads the update from the version info URL.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Dialog;
import android.view.View;

import com.sytelin.zqzb.task.ApkDownloadTask;

class SettingActionListener implements View.OnClickListener {
	
	final MySettingActivity activity;
	private final Dialog dialog;
	private final int action;

	SettingActionListener(MySettingActivity activity, Dialog dialog, int action) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
	}

	public void onClick(View v) {
		dialog.dismiss();
		switch (action) {
			case 0:
				// The task is kept on the activity's clearCacheTask field.
				activity.clearCacheTask = activity.new ClearCacheTask();
				activity.clearCacheTask.execute();
				break;
				
			case 1:
				ApkDownloadTask task = new ApkDownloadTask(activity, "update.apk", activity.versionInfo.getDownloadUrl());
				task.execute();
				break;
			// Any other action value only closes the dialog.
			default :
				break;
		}
	}
}
