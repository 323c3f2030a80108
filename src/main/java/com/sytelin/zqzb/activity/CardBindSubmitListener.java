/*
 * Confirms a card bind by closing the confirmation dialog, then starting the activity's bind task
 * with the bank, region, branch, name, card and ID values.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class CardBindSubmitListener implements View.OnClickListener {

	final CardBindActivity activity;
	
	CardBindSubmitListener(CardBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.new BindCardTask(activity.bankName, activity.province, activity.city, activity.branchName,
				activity.realName, activity.cardNumber, activity.idNumber).execute();
	}
}
