/*
 * Hides the detail screen's progress bar on any message, whatever it contains; GONE also frees the
 * bar's layout space.
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewsXQHideHandler extends Handler {

	final NewsXQActivity activity;

	NewsXQHideHandler(NewsXQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
	}

}
