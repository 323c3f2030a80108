/*
 * Click listener on the load-failed view. It hides that view and reloads the follow or fan list
 * through the activity found from the view's context.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Tapping the load-failed view loads the follow or fan list again.
 */
class RetryClickListener implements View.OnClickListener {

	final MyFansGuanZhuActivity.FansLoadTask task;

	RetryClickListener(MyFansGuanZhuActivity.FansLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Hidden before reloading so the failure view does not stay over the list while the new
		// load runs.
		v.setVisibility(View.GONE);
		((MyFansGuanZhuActivity) v.getContext()).refresh();
	}
}
