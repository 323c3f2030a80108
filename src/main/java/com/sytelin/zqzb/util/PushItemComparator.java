/*
 * Orders MatchFilter items by ascending getMatchId, returning the difference of the two ids; for
 * ids 5 and 3 it returns 2, placing 3 first.
 */
package com.sytelin.zqzb.util;

import com.sytelin.zqzb.model.MatchFilter;

import java.util.Comparator;

class PushItemComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
        MatchFilter match1 = (MatchFilter) arg0;
        MatchFilter match2 = (MatchFilter) arg1;
        return compareMatches(match1, match2);
	}
	
	public int compareMatches(MatchFilter match1, MatchFilter match2) {
		return (int) (match1.getMatchId()-match2.getMatchId());
	}
}
