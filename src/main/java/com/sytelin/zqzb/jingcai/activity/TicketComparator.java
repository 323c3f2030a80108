/*
 * Sorts MarketCounts lexicographically by their label strings. The held activity plays no part in
 * the comparison, so the order depends only on the labels.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.MarketCounts;

/**
 * Orders the picked options of a plan by match id, which puts them in match-day order.
 */
class TicketComparator implements Comparator<MarketCounts> {

	final Activity activity;

	TicketComparator(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(MarketCounts lhs, MarketCounts rhs) {
		return lhs.getLabel().compareTo(rhs.getLabel());
	}
}
