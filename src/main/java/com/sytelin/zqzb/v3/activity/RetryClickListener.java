/*
 * Hides the tapped view itself, then reloads through the activity taken from that view's context,
 * so the view must belong to a V3_NewsActivity or the cast throws.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * Tapping the failure view of the news screen hides it and loads the article again.
 */
class RetryClickListener implements View.OnClickListener {
	final V3_NewsActivity.LoadNewsTask task;

	RetryClickListener(V3_NewsActivity.LoadNewsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		((V3_NewsActivity) v.getContext()).loadNews();
	}
}
