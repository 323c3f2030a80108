package com.sytelin.football.bet;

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
     * Orders the two names from last to first, so codes come out as SPF3, SPF1, SPF0. The result
     * is negative, zero or positive as a's name sorts after, equal to or before b's name.
     */
    public int compareByKey(BetOption a, BetOption b) {
        // negative when a's name sorts last, 0 when equal, otherwise positive
        return b.getName().compareTo(a.getName());
    }
}
