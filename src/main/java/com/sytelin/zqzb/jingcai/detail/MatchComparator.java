package com.sytelin.zqzb.jingcai.detail;

import com.sytelin.zqzb.model.Notice;

import java.util.Comparator;

/**
 * Orders Notice objects by priority; any other type throws ClassCastException.
 */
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
        return compareByOrder(notice, notice1);
    }

    public int compareByOrder(Notice notice, Notice notice1)
    {
        // Returns only 0 or -1, never 1.
        return notice.getPriority() >= notice1.getPriority() ? 0 : -1;
    }

    final MatchListFragment parent;
}
