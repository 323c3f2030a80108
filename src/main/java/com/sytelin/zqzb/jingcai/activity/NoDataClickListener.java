/*
 * Click listener that restarts match loading on JC_JingCaiActivity with a fresh LoadMatchesTask.
 * It reaches that activity through the clicked view's context.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Tapping the no-data view loads the match list again.
 */
class NoDataClickListener implements View.OnClickListener {

	final JC_JingCaiActivity.LoadMatchesTask task;

	NoDataClickListener(JC_JingCaiActivity.LoadMatchesTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// A task runs only once, so a new one is started on the screen that holds the view.
		((JC_JingCaiActivity) v.getContext()).new LoadMatchesTask().execute();
	}
}
