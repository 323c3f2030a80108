/*
 * Consumes every group header tap by returning true, so tapping a header never expands or
 * collapses its group.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements
        android.widget.ExpandableListView.OnGroupClickListener
{

	GroupClickListener(MatchListFragment matchlistfragment)
    {
		this.parent = matchlistfragment;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i,
            long l)
    {
        return true;
    }

    final MatchListFragment parent;
}
