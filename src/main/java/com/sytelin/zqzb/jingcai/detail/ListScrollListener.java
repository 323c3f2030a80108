/*
 * Handles scrolling of the match list in two ways. When the last row comes into view, it asks the
 * fragment to load more. It also keeps a pinned header showing the tag of the top group. It
 * measures a group row's height, remembers the top group between calls, and pushes the header up
 * with a negative top margin as the next group arrives.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.model.BeanList;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener
{

    ListScrollListener(MatchListFragment matchlistfragment)
    {
    	this.parent = matchlistfragment;
        headerHeight = 0;
        currentGroup = -1;
        groupChanged = false;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    { 	
        // i + j == k means the last row is visible, e.g. first 10 plus 5 visible equals 15 total;
        // the hasMore and loadingMore flags prevent repeated loads.
        if(parent.hasMore && !parent.loadingMore && parent.loadedItems.size() != 0 && i + j == k)
            parent.loadMore();
        // Adapter position of the row under the list's top-left corner; -1 when no row is there.
        int id = abslistview.pointToPosition(0, 0);
        if(id != -1)
        {
            long packedPosition = parent.listView.getExpandableListPosition(id);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            // A child of -1 marks a group row; its height is kept as the header height.
            if(childPosition == -1)
                headerHeight = parent.listView.getChildAt(id - parent.listView.getFirstVisiblePosition()).getHeight();
            // Nothing is positioned until some group row has been measured.
            if(headerHeight == 0)
                return;
            if(groupChanged)
                currentGroup = groupPosition;
            if(currentGroup != groupPosition)
            {
                currentGroup = groupPosition;
                parent.headerView.setVisibility(View.GONE);
            } else
            {
                groupChanged = false;
                if(parent.listView.isGroupExpanded(currentGroup))
                {
                    parent.headerView.setVisibility(View.VISIBLE);
                    String s = ((BeanList)parent.groups.get(currentGroup)).getTag();
                    // An empty tag hides the header instead of showing blank text.
                    if(!"".equals(s))
                        parent.headerText.setText(s);
                    else
                        parent.headerView.setVisibility(View.GONE);
                } else
                {
                    parent.headerView.setVisibility(View.GONE);
                }
            }
        }
        if(currentGroup == -1)
            return;
        int offset = computeHeaderOffset();
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)parent.headerView.getLayoutParams();
        // With header height 40 and offset 15, topMargin is -25, so only the bottom 15 px show as
        // the next group pushes in.
        marginlayoutparams.topMargin = -(headerHeight - offset);
        parent.headerView.setLayoutParams(marginlayoutparams);
    }

    // top of the next group's row when it reaches the floating header, else the header height
    private int computeHeaderOffset()
    {
        int offset = headerHeight;
        // Checks the row just below the header's bottom edge; if it belongs to another group, that
        // row's top becomes the offset.
        int position = parent.listView.pointToPosition(0, headerHeight);
        if(position != -1)
        {
            long packedPosition = parent.listView.getExpandableListPosition(position);
            int group = ExpandableListView.getPackedPositionGroup(packedPosition);
            if(group != currentGroup)
                offset = parent.listView.getChildAt(position - parent.listView.getFirstVisiblePosition()).getTop();
        }
        return offset;
    }

    final MatchListFragment parent;
    private int headerHeight;
    private int currentGroup;
    private boolean groupChanged;
}
