/*
 * Reaches the post screen through the activity field of the comment-loading task that made it, so
 * no screen reference is kept here.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * The failure view's retry: hides itself and loads the post again.
 */
class ReloadClickListener implements View.OnClickListener {

	final CircleContentActivity.CommentLoadTask task;

	ReloadClickListener(CircleContentActivity.CommentLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		CircleContentActivity activity = task.activity;
		activity.failView.setVisibility(View.GONE);
		// The progress background replaces the failure view before the reload starts, so the
		// screen is not left empty meanwhile.
		activity.progressBgView.setVisibility(View.VISIBLE);
		activity.reload();
	}
}
