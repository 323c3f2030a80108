/*
 * Orders MatchFilter objects by ascending getMatchId; PushManager uses it to sort stored matches
 * before building tags.
 */
package com.sytelin.zqzb.v3.login;

import com.sytelin.zqzb.model.MatchFilter;

import java.util.Comparator;

class MatchTimeComparator implements Comparator {
	@Override
	public int compare(Object p0, Object p1) {
		return compare((MatchFilter) p0, (MatchFilter) p1);
	}

	public int compare(MatchFilter f1, MatchFilter f2) {
		long st1 = f1.getMatchId();
		long st2 = f2.getMatchId();
		// Compares explicitly instead of subtracting, so long values never overflow into a wrong
		// sign; ids 5 and 9 give -1.
		return st1 < st2 ? -1 : (st1 == st2 ? 0 : 1);
	}
}
