/*
 * Reaches the circle list through the activity field of the posts-loading task, swaps its failure
 * view for the progress background and asks for page 1 again.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * The failure view's retry: hides itself and loads the first page again.
 */
class RetryListener implements View.OnClickListener {

	final CircleListActivity.LoadPostsTask task;

	RetryListener(CircleListActivity.LoadPostsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		CircleListActivity activity = task.activity;
		activity.failView.setVisibility(View.GONE);
		activity.progressBg.setVisibility(View.VISIBLE);
		activity.reloadFirstPage();
	}
}
