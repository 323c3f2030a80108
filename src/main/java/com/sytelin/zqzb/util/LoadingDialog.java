/*
 * A ProgressDialog that stays open when touched outside. Its message and cancelability are set on
 * each show, so one instance can serve request after request.
 */
package com.sytelin.zqzb.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	public void show(String message) {
		show(message, false);
	}

	/** A cancelable dialog can be closed with back, which calls its cancel listener. */
	public void show(String message, boolean cancelable) {
		setMessage(message);
		setCancelable(cancelable);
		show();
	}
}
