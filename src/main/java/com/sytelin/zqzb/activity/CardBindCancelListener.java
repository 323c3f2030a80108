/*
 * Closes the bind-card confirmation dialog without submitting, leaving the entered card details on
 * the activity as they were.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class CardBindCancelListener implements View.OnClickListener {

	final CardBindActivity activity;
	
	CardBindCancelListener(CardBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
