/*
 * Buy button of ShareItemAdapter's follow dialog. The plan's codes, reward range and betId are
 * fixed at construction, while the multiple and the total are read from the adapter at click time,
 * so the latest typed values are used.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.widget.Toast;

/**
 * Buy button of the follow dialog: submits the plan's codes with the multiple and total typed in.
 */
class ConfirmClickListener implements View.OnClickListener {

	final ShareItemAdapter adapter;
	private final String codes;
	private final String minRewards;
	private final String maxRewards;
	private final String betId;

	ConfirmClickListener(ShareItemAdapter adapter, String codes, String minRewards, String maxRewards, String betId) {
		this.adapter = adapter;
		this.codes = codes;
		this.minRewards = minRewards;
		this.maxRewards = maxRewards;
		this.betId = betId;
	}

	@Override
	public void onClick(View v) {
		// A zero multiple is refused with a toast and nothing is submitted.
		if (adapter.multiple == 0) {
			Toast.makeText(adapter.context, "至少跟单1倍", 1000).show();
			return;
		}
		adapter.submitFollow(codes, adapter.totalAmount, adapter.multiple, minRewards, maxRewards, betId);
	}
}
