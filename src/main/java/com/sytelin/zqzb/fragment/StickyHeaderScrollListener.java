/*
 * Keeps a floating group title pinned over the channel's expandable list and starts paging near
 * the end. On each scroll it finds the group under the list's top edge, shows that group's tag in
 * the sticky header when the group is expanded and the tag is non-empty, and hides the header when
 * the top group changes. It then shifts the header up by however much the next group's row has
 * pushed into it, using getHeaderOffset.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.model.BeanList;

class StickyHeaderScrollListener implements AbsListView.OnScrollListener {
    final ChannelFragment fragment;
    /**
     * Height of the last group row measured at the top; it sizes the header offset, and while it
     * is 0 no header update happens.
     */
    private int childHeight;

    private boolean groupChanged;

    /**
     * Group under the top edge; -1 until a group has been recorded, which also keeps the margin
     * step from running.
     */
    private int currentGroup;

    StickyHeaderScrollListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
        currentGroup = -1;
        groupChanged = false;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Loads more only when more data exists, loadingMore is false, the list is non-empty and
        // the last item is visible, so repeated callbacks at the bottom do not start a second load
        // while one is flagged as running.
        if (fragment.hasMore && !fragment.loadingMore && fragment.items.size() != 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            fragment.loadMore();
        }

        // The flat position under the top-left corner, unpacked below into group and child
        // indices.
        int firstPos = view.pointToPosition(0, 0);
        if (firstPos != AdapterView.INVALID_POSITION) {
            long pos = fragment.listView.getExpandableListPosition(firstPos);

            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);

            // A child index of -1 means a group row is at the top, so its on-screen height is
            // measured; child rows keep the last measured height.
            if (childPosition == AdapterView.INVALID_POSITION) {
                View firstView = fragment.listView.getChildAt(firstPos - fragment.listView.getFirstVisiblePosition());
                childHeight = firstView.getHeight();
            }
            // Returns before any header change or margin step until a group row has been measured,
            // since the offset needs a real height.
            if (childHeight == 0) {
                return;
            }
            if (groupChanged) {
                currentGroup = groupPosition;
            }

            // When the top group changes the header is hidden for this callback; the next scroll
            // within the same group shows it again.
            if (currentGroup != groupPosition) {
                currentGroup = groupPosition;
                fragment.stickyHeader.setVisibility(View.GONE);
            } else {
                groupChanged = false;
                if (fragment.listView.isGroupExpanded(currentGroup)) {
                    fragment.stickyHeader.setVisibility(View.VISIBLE);
                    String resval = ((BeanList) fragment.groups.get(currentGroup)).getTag();
                    // A group with an empty tag shows no header.
                    if (!"".equals(resval)) {
                        fragment.stickyTitle.setText(resval);
                    } else {
                        fragment.stickyHeader.setVisibility(View.GONE);
                    }
                } else {
                    fragment.stickyHeader.setVisibility(View.GONE);
                }
            }
        }

        // Runs even when no position lay under the top edge on this callback, as long as some
        // group was recorded earlier.
        if (currentGroup != AdapterView.INVALID_POSITION) {
            int headerOffset = getHeaderOffset();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fragment.stickyHeader
                    .getLayoutParams();
            // Example: with a 60px header and the next group's top at 45px, the offset is 45 and
            // topMargin is -15, sliding the header up 15px; when no other group is in reach the
            // offset equals the height and the margin is 0.
            lp.topMargin = -(childHeight - headerOffset);
            fragment.stickyHeader.setLayoutParams(lp);
        }
    }

    /**
     * 悬浮标题底部的位置：下一组已顶上来时取该组的顶部，否则取标题高度
     */
    private int getHeaderOffset() {
        int bottomPos = childHeight;
        int pos = fragment.listView.pointToPosition(0, bottomPos);
        if (pos != AdapterView.INVALID_POSITION) {
            long lpos = fragment.listView.getExpandableListPosition(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(lpos);
            if (groupPos != currentGroup) {
                View child = fragment.listView.getChildAt(pos - fragment.listView.getFirstVisiblePosition());
                bottomPos = child.getTop();
            }
        }

        return bottomPos;
    }
}
