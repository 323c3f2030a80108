/*
 * When the balance load finishes, onPostExecute reads the UserInfo2 reply and does one of three
 * things: reports an error, shows the reply's message, or starts PaymentsActivity. The owning
 * BetClickListener supplies the activity and the picks. Its ticket, when set, decides which
 * sources fill each extra.
 */
package com.sytelin.zqzb.lottery;

import android.content.Intent;
import android.widget.Toast;

import com.sytelin.football.bet.OddsRecord;
import com.sytelin.zqzb.activity.PaymentsActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoginHelper;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Loads the balance for the payment screen and opens it with the picked options.
 */
class BetBalanceTask extends DetailLoadTask {
	final BetClickListener owner;

	BetBalanceTask(BetClickListener owner) {
		super(owner.activity, AppConfig.token, "竞彩足球");
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(Object value) {
		UserInfo2 result = (UserInfo2) value;
		// A null reply hands the task's error to ErrorHandler.
		if (result == null) {
			ErrorHandler.handle(owner.activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(owner.activity, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				if (owner.ticket != null) {
					ImageLoader.logout(owner.activity);
				} else {
					new LoginHelper(owner.activity).logout2();
				}
			}
		} else {
			Intent intent = new Intent(owner.activity, PaymentsActivity.class);
			OddsRecord ticket = owner.ticket;
			// With a ticket the type is the ticket's league. Otherwise the match title picks
			// "jczq" or "jclq".
			intent.putExtra("lottery_type", ticket != null ? ticket.getLeague()
					: "jingcaizuqiu".equals(owner.lottery.getMatchTitle()) ? "jczq" : "jclq");
			intent.putExtra("bet_items", "1*1");
			intent.putExtra("codes", ticket != null ? owner.tickets.buildTicketString(1) : BetStore.serializeBets());
			// Two per bet, so three bets send 6.
			intent.putExtra("money", owner.betCount() * 2);
			// the v3 tab's match has no term of its own; the balance reply names the current one
			intent.putExtra("term", ticket != null ? result.getName() : owner.lottery.getSeason());
			intent.putExtra("balance", result.getType());
			intent.putExtra("team1", ticket != null ? ticket.getResult() : owner.lottery.getBookmaker());
			intent.putExtra("team2", ticket != null ? ticket.getScore() : owner.lottery.getRemark());
			owner.activity.startActivity(intent);
		}
	}
}
