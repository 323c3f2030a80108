/*
 * Closes the sort popup on any scroll, then keeps a pinned title lined up with the group at the
 * top of the activity's expandable list. A header row at the top pixel sets the stored header
 * height, and the title shows that group's tag only while the group is expanded and the tag is
 * non-empty. The title is hidden on the event where the top group changes. Its top margin then
 * slides it up by how far the next group's header has moved into its area.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.model.BeanList;

class JingCaiScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Height of the last group header seen at the top; while it is zero the title logic is
	 * skipped.
	 */
	private int headerHeight;
	/**
	 * Group shown in the title; -1 until one is reached, which also blocks margin updates.
	 */
	private int currentGroup;
	private boolean pendingUpdate;

	final JC_JingCaiActivity activity;
	JingCaiScrollListener(JC_JingCaiActivity activity){
		this.activity = activity;
		currentGroup = -1;
		pendingUpdate = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The popup is closed before any layout work, even when the event ends early below.
		if (activity.sortPopup != null && activity.sortPopup.isShowing()) {
			activity.sortPopup.dismiss();
		}
		// 指定列表视图左上角的坐标获取对应的列表项索引
		int position = view.pointToPosition(0, 0);
		if (position != AdapterView.INVALID_POSITION) {

			// 根据列表索引获取列表项标识
			long posLong = activity.expandList.getExpandableListPosition(position);
			// 获取列表项标识所对应的分组与子项索引
			int posChild = ExpandableListView.getPackedPositionChild(posLong);
			int posGroup = ExpandableListView.getPackedPositionGroup(posLong);
			// 获取可见界面顶部的列表项视图
			if (posChild == -1) {
				// 若子项值为负数，则说明为分组标题，保存主界面顶部的当前组标题视图的高度
				View groupView = activity.expandList.getChildAt(position - activity.expandList.getFirstVisiblePosition());
				headerHeight = groupView.getHeight();
			}
			// When the first top row is a child and no header has been measured yet, the event
			// stops here.
			if (headerHeight == 0) {
				return;
			}

			// 根据滑动时顶部分组的显示效果，更新顶部组标题视图与界面顶部的间距
			if (pendingUpdate) {
				currentGroup = posGroup;
			}
			// Entering a new group only hides the title; the next event in that group shows it
			// again.
			if (currentGroup != posGroup) {
				currentGroup = posGroup;
				activity.groupTitleLayout.setVisibility(View.GONE);
			} else {
				pendingUpdate = false;
				if (!activity.expandList.isGroupExpanded(currentGroup)) {
					activity.groupTitleLayout.setVisibility(View.GONE);
				} else {
					activity.groupTitleLayout.setVisibility(View.VISIBLE);
					BeanList dto = (BeanList) activity.groups.get(currentGroup);

					String strSortTitle = dto.getTag();
					if (!"".equals(strSortTitle)) {
						activity.dateView.setText(strSortTitle);
					} else {
						activity.groupTitleLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		// Example: header 60px and the next header's top at 25px gives topMargin -35; with no
		// other group at y=60 the margin is 0.
		if (currentGroup != -1) {
			int nextHeight = computeHeaderOffset();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.groupTitleLayout.getLayoutParams();
			params.topMargin = -(headerHeight - nextHeight);
			activity.groupTitleLayout.setLayoutParams(params);
		}
	}

	// 返回下一分组标题的顶部位置，未被推动时为标题高度
	private int computeHeaderOffset() {
		int result = headerHeight;
		int posY = headerHeight;
		// Probes the row at y=headerHeight, just below the title's bottom edge.
		int position = activity.expandList.pointToPosition(0, posY);
		if (position != AdapterView.INVALID_POSITION) {
			long posLong = activity.expandList.getExpandableListPosition(position);
			int posGroup = ExpandableListView.getPackedPositionGroup(posLong);
			if (posGroup != currentGroup) {
				View groupView = activity.expandList.getChildAt(position
						- activity.expandList.getFirstVisiblePosition());
				result = groupView.getTop();
			}
		}

		return result;
	}
}
