/*
 * Keeps a pinned group title lined up with the top of the activity's expandable match list, and
 * asks for the next page once the list's last row is visible. Each scroll event looks at the row
 * at the list's top-left pixel and records the header height when that row is a group header. It
 * then shows that group's tag in the title, but only while the group is expanded and the tag is
 * non-empty. The title is hidden for the event in which a different group reaches the top. Last,
 * the title's top margin is pulled up by however far the next group's header has moved into the
 * title's area, so the next header pushes the title off.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.model.BeanList;

class BiFenScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Height of the last group header found at the top; zero until one is measured, and while it
	 * is zero the title logic does not run.
	 */
	private int headerHeight;
	/**
	 * Group shown in the pinned title; -1 until a group is first reached, and while -1 the margin
	 * is never touched.
	 */
	private int currentGroup;
	private boolean pendingUpdate;

	
	final JC_BiFenActivity activity;
	BiFenScrollListener(JC_BiFenActivity activity){
		this.activity = activity;
		currentGroup = -1;
		pendingUpdate = false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 判断当可见界面顶部的列表项部分或全部滑出屏幕后,列表标题也随之平滑地滑出屏幕。
	 * @param totalItemCount 列表项总数
	 * @param visibleItemCount 可见列表项的数量
	 * @param firstVisibleItem 首个可见的列表项在列表中的索引
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 滑到列表底部时加载下一页
		if (activity.unusedFlag && !activity.busy && activity.allMatches.size() != 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			activity.loadMore();
		}

		// 指定列表视图左上角的坐标获取对应的列表项索引
		int position = view.pointToPosition(0, 0);
		if (position != AdapterView.INVALID_POSITION) {

			// 根据列表索引获取列表项标识
			long posLong = activity.expandableListView.getExpandableListPosition(position);
			// 获取列表项标识所对应的分组与子项索引
			int posChild = ExpandableListView.getPackedPositionChild(posLong);
			int posGroup = ExpandableListView.getPackedPositionGroup(posLong);
			// 获取可见界面顶部的列表项视图
			if (posChild == -1) {
				// 若子项值为负数，则说明为分组标题，保存主界面顶部的当前组标题视图的高度
				View groupView = activity.expandableListView.getChildAt(position - activity.expandableListView.getFirstVisiblePosition());
				headerHeight = groupView.getHeight();
			}
			// If no header has been measured yet, for example because the first top row is a child
			// row, the event ends here.
			if (headerHeight == 0) {
				return;
			}

			// 根据滑动时顶部分组的显示效果，更新顶部组标题视图与界面顶部的间距
			if (pendingUpdate) {
				currentGroup = posGroup;
			}
			// On the first event in a new group the title is only hidden; the next event in the
			// same group shows it again.
			if (currentGroup != posGroup) {
				currentGroup = posGroup;
				activity.groupTitleLayout.setVisibility(View.GONE);
			} else {
				pendingUpdate = false;

				if (!activity.expandableListView.isGroupExpanded(currentGroup)) {
					activity.groupTitleLayout.setVisibility(View.GONE);
				} else {
					activity.groupTitleLayout.setVisibility(View.VISIBLE);
					// 获取当前顶部的分组标题
					BeanList dto = (BeanList) activity.groupedMatches.get(currentGroup);
					String strSortTitle = dto.getTag();
					if (!"".equals(strSortTitle)) {

						activity.dateText.setText(strSortTitle);
					} else {
						activity.groupTitleLayout.setVisibility(View.GONE);
					}
				}
			}

		}
		// Runs even when the top pixel maps to no row, once any group has been seen. Example:
		// header 60px with the next header's top at 25px gives topMargin -35; with no other group
		// at y=60 the offset stays 60 and the margin is 0.
		if (currentGroup != -1) {
			int nextHeight = computeHeaderOffset();
			// 若当前滑动中下一分组的标题将滑入屏幕，则将当前分组标题顶部的初始边距缩小到当前分组标题底边即将与可见界面顶部重合的整数值
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.groupTitleLayout.getLayoutParams();
			// 设置顶部组标题视图与界面顶部的间距
			params.topMargin = -(headerHeight - nextHeight);
			activity.groupTitleLayout.setLayoutParams(params);

		}
	}

	/**
	 * 当滑动时顶部分组被推着向上运动时，返回下一分组标题的顶部位置
	 */
	private int computeHeaderOffset() {
		// Probes the row at y=headerHeight, which is just under the title's bottom edge; only a
		// row from another group replaces the default.
		int result = headerHeight;
		int posY = headerHeight;
		int position = activity.expandableListView.pointToPosition(0, posY);
		if (position != AdapterView.INVALID_POSITION) {
			long posLong = activity.expandableListView.getExpandableListPosition(position);
			int posGroup = ExpandableListView.getPackedPositionGroup(posLong);
			if (posGroup != currentGroup) {
				View groupView = activity.expandableListView.getChildAt(position - activity.expandableListView.getFirstVisiblePosition());
				// This is the next header's top relative to the list, which is below headerHeight
				// while that header overlaps the title.
				result = groupView.getTop();

			}
		}

		return result;
	}

}
