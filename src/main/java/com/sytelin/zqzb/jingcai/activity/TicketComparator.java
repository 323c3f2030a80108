package com.sytelin.zqzb.jingcai.activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.MarketCounts;

/**
 * Orders the bought tickets by match id, which puts them in match-day order.
 */
class TicketComparator implements Comparator<MarketCounts> {

	final JC_BettingSuccessActivity activity;

	TicketComparator(JC_BettingSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(MarketCounts lhs, MarketCounts rhs) {
		return lhs.getLabel().compareTo(rhs.getLabel());
	}
}
