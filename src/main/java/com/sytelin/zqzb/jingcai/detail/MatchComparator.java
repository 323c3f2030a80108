/*
 * Comparator that orders Notice objects by ascending priority; both arguments are cast to Notice,
 * so other types throw.
 */
package com.sytelin.zqzb.jingcai.detail;

import com.sytelin.zqzb.model.Notice;

import java.util.Comparator;

class MatchComparator implements Comparator
{

    MatchComparator(MatchListFragment matchlistfragment)
    {
    	this.parent = matchlistfragment;
    }

    public int compare(Object obj, Object obj1)
    {
        Notice notice = (Notice)obj;
        Notice notice1 = (Notice)obj1;
        // Priorities 3 and 5 give -1, so the priority 3 notice sorts first; equal priorities give
        // 0.
        return compareByOrder(notice, notice1);
    }

    public int compareByOrder(Notice notice, Notice notice1)
    {
        // Returns -1, 0 or 1 for ascending priority.
        return notice.getPriority() < notice1.getPriority() ? -1 : (notice.getPriority() > notice1.getPriority() ? 1 : 0);
    }

    final MatchListFragment parent;
}
