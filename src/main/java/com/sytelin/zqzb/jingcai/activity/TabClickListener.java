/*
 * Click handler for JC_OneMatchFragmentActivity's tabs. Each tab view must carry an Integer tag
 * for the cast and unboxing to succeed, and that value goes straight to selectTab.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

/**
 * Opens the page of the tapped tab; the tab's tag holds its page index.
 */
class TabClickListener implements View.OnClickListener {

	final JC_OneMatchFragmentActivity activity;

	TabClickListener(JC_OneMatchFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab((Integer) v.getTag());
	}
}
