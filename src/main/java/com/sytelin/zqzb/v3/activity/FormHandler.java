/*
 * Calls refreshCurrentPage for every message, whatever its what or content, on the looper of the
 * thread that created the handler.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the shown category when asked from another thread.
 */
class FormHandler extends Handler {
	final SaiShiFormFragmentActivity activity;

	FormHandler(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshCurrentPage();
	}
}
