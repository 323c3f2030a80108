package com.sytelin.zqzb.lottery;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.util.LoginHelper;

/**
 * The bet button of a match: with options picked and a user logged in, it loads the balance
 * and opens the payment screen for the picked options.
 */
public class BetClickListener implements View.OnClickListener {
	final Activity activity;
	final OddsHistory lottery;
	final OnRejectListener callback;

	public BetClickListener(Activity activity, OddsHistory lottery, OnRejectListener callback) {
		this.activity = activity;
		this.lottery = lottery;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (BetStore.totalBetCount() == 0) {
			Toast.makeText(activity, "请至少选择一注", 1000).show();
			return;
		}
		if (AppConfig.token == null || "".equals(AppConfig.token)) {
			new LoginHelper(activity).logout2();
			return;
		}
		BetStore.buildBetGroups(lottery);
		new BetBalanceTask(this).execute();
	}
}
