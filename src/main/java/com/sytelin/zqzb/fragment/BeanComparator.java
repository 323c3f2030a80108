/*
 * Sorts Notice objects by ascending priority through the raw Comparator interface.
 */
package com.sytelin.zqzb.fragment;

import com.sytelin.zqzb.model.Notice;

import java.util.Comparator;

class BeanComparator implements Comparator {
    final ChannelFragment channelFragment;

    BeanComparator(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    /**
     * Both arguments are cast to Notice, so any other element type throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compareByValue((Notice) o1, (Notice) o2);
    }

    /**
     * Orders by ascending priority: -1, 0 or 1.
     */
    public int compareByValue(Notice obj1, Notice obj2) {
        // Example: priorities 3 and 5 give -1, so the notice with 3 sorts first; equal priorities
        // give 0 and keep their relative order in a stable sort.
        if (obj1.getPriority() < obj2.getPriority()) {
            return -1;
        } else if (obj1.getPriority() > obj2.getPriority()) {
            return 1;
        } else {
            return 0;
        }
    }
}
