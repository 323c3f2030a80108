/*
 * An ItemLoadTask that also remembers which account centre button started it, so the result
 * handler can route to the right page.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.task.ItemLoadTask;

/**
 * Loads the account's binding status (phone, bank card) for one of the account centre's buttons.
 */
class BindStatusTask extends ItemLoadTask {

	/** Which button asked: phone bind, card bind or withdrawal. */
	final int type;

	BindStatusTask(Context context, String token, int type) {
		super(context, token);
		this.type = type;
	}
}
