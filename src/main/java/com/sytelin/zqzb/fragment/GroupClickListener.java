/*
 * Consumes every group header tap in the channel's expandable list by returning true, so a tap
 * never expands or collapses a group.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ChannelFragment fragment;

    GroupClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition,
                                long id) {
        return true;
    }
}
