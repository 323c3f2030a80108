package com.sytelin.football.bet;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders BetOptions for sortedSelected. The elements must be BetOption, or the casts throw
 * ClassCastException.
 */
class OddsComparator implements Comparator {

    final OddsCollection owner;

    OddsComparator(OddsCollection owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        BetOption a = (BetOption) o1;
        BetOption b = (BetOption) o2;

        return compareByKey(a, b);
    }

    /**
     * Sorts the two names and checks whether a's name comes first. The result is only ever 0 or
     * -1, and never positive.
     */
    public int compareByKey(BetOption a, BetOption b) {
        String[] keys = new String[] {a.getName(), b.getName()};
        Arrays.sort(keys);

        // 0 when a's name sorts first (or both are equal), otherwise -1
        return a.getName().equals(keys[0]) ? 0 : -1;
    }
}
