/*
 * onClick first checks that bets are picked and that a token exists. On the older tab it then
 * prepares BetStore's groups, and finally it starts BetBalanceTask, which reads this object's
 * fields when the reply comes. Both steps use betCount.
 */
package com.sytelin.zqzb.lottery;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sytelin.football.bet.OddsRecord;
import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.LoginHelper;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * The bet button of a match: with options picked and a user logged in, it loads the balance
 * and opens the payment screen for the picked options. On the v3 lottery tab (ticket set) the
 * picks are TicketManager's tickets, each option a single bet (1*1).
 */
public class BetClickListener implements View.OnClickListener {
	final Activity activity;
	final OddsHistory lottery;
	final OnRejectListener callback;
	OddsRecord ticket;
	public final TicketManager tickets = new TicketManager();

	public BetClickListener(Activity activity, OddsHistory lottery, OnRejectListener callback) {
		this.activity = activity;
		this.lottery = lottery;
		this.callback = callback;
	}

	/**
	 * lottery and callback stay null here, so a non-null ticket is what marks the v3 path.
	 */
	public BetClickListener(Activity activity, OddsRecord ticket) {
		this(activity, null, null);
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v) {
		if (betCount() == 0) {
			Toast.makeText(activity, "请至少选择一注", 1000).show();
			return;
		}
		// Without a token nothing is loaded. The older tab goes through LoginHelper.logout2; the
		// v3 tab sets ConfigFlags.loginRequested before starting its login.
		if (AppConfig.token == null || "".equals(AppConfig.token)) {
			if (ticket == null) {
				new LoginHelper(activity).logout2();
			} else {
				ConfigFlags.loginRequested = true;
				ImageLoader.startLogin(activity);
			}
			return;
		}
		if (ticket == null) {
			// The grouping runs before the task starts, and the task's reply step later reads
			// BetStore.serializeBets().
			BetStore.buildBetGroups(lottery);
		}
		new BetBalanceTask(this).execute();
	}

	/** The bets picked: BetStore's, or TicketManager's tickets as single bets. */
	public int betCount() {
		if (ticket == null) {
			return BetStore.totalBetCount();
		}
		// The combinations are rebuilt from the current tickets on every call, so the count
		// follows picks made since the last call.
		tickets.buildCombinations(1);
		return tickets.countCombinations();
	}
}
