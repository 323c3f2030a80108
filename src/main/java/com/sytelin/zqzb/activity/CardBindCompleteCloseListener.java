/*
 * Finishes the bind-complete activity when its close view is clicked; nothing else is saved or
 * sent.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class CardBindCompleteCloseListener implements View.OnClickListener {

	final CardBindCompleteActivity activity;
	
	CardBindCompleteCloseListener(CardBindCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
