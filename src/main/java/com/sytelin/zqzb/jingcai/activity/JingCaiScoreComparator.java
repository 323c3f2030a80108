/*
 * Orders MatchDetail4 items ascending by bonus, using the sign of the difference rather than its
 * value.
 */
package com.sytelin.zqzb.jingcai.activity;

import java.util.Comparator;

import com.sytelin.zqzb.model.MatchDetail4;

class JingCaiScoreComparator implements Comparator {
	final JC_JingCaiActivity activity;

	JingCaiScoreComparator(JC_JingCaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByScore((MatchDetail4) lhs, (MatchDetail4) rhs);
	}

	public int compareByScore(MatchDetail4 m1, MatchDetail4 m2) {
		// Equal bonuses compare as 0. The ordering is
		// ascending by bonus.
		if (m1.getBonus() - m2.getBonus() > 0.0) {
			return 1;
		} else if (m1.getBonus() - m2.getBonus() < 0.0) {
			return -1;
		} else {
			return 0;
		}
	}
}
