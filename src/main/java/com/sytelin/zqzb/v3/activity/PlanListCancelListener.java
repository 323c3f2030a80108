/*
 * Calls cancelTask on the plan list task it was built with whenever the dialog is cancelled.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.DialogInterface;

/**
 * Backing out of the loading dialog stops the plan items request.
 */
class PlanListCancelListener implements DialogInterface.OnCancelListener {

	final V3_FangAnMXActivity.PlanListTask task;

	PlanListCancelListener(V3_FangAnMXActivity.PlanListTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelTask();
	}
}
