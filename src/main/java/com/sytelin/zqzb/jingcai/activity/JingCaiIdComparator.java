/*
 * Orders MatchDetail4 items ascending by getStatus().
 */
package com.sytelin.zqzb.jingcai.activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.MatchDetail4;

class JingCaiIdComparator implements Comparator {
	final JC_JingCaiActivity activity;

	JingCaiIdComparator(JC_JingCaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByOrder((MatchDetail4) lhs, (MatchDetail4) rhs);
	}

	public int compareByOrder(MatchDetail4 m1, MatchDetail4 m2) {
		// Example: statuses 2 and 5 give -3, so the status-2 match sorts first; the subtraction
		// expects values whose difference fits in an int.
		return m1.getStatus() - m2.getStatus();
	}
}
