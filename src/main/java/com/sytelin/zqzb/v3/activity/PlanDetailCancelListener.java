/*
 * Calls cancelTask on the plan detail task it was built with whenever the dialog is cancelled.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.DialogInterface;

/**
 * Backing out of the loading dialog stops the plan detail request.
 */
class PlanDetailCancelListener implements DialogInterface.OnCancelListener {

	final V3_FangAnXQActivity.PlanDetailTask task;

	PlanDetailCancelListener(V3_FangAnXQActivity.PlanDetailTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelTask();
	}
}
