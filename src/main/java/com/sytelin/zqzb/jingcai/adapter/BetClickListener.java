/*
 * Submit handler for the follow-bet dialog. It refuses a zero multiple with a toast; otherwise it
 * passes the bet's type, codes and reward range to submitFollowOrder, along with the unitCount and
 * totalAmount that MultipleWatcher keeps current.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.widget.Toast;

class BetClickListener implements View.OnClickListener {
	private final String type;
	private final String codes;
	private final String minRewards;
	private final String maxRewards;
	final ShareHallAdapter owner;

	BetClickListener(ShareHallAdapter owner, String type, String codes,
			String minRewards, String maxRewards) {
		this.owner = owner;
		this.type = type;
		this.codes = codes;
		this.minRewards = minRewards;
		this.maxRewards = maxRewards;
	}

	@Override
	public void onClick(View v) {
		if (owner.unitCount == 0) {
			Toast.makeText(owner.context, "至少跟单1倍", 1000).show();
			return;
		}

		owner.submitFollowOrder(type, owner.unitCount, owner.totalAmount,
				codes, minRewards, maxRewards);
	}
}
