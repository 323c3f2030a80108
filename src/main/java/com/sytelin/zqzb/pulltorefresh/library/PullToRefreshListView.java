/*
 * Wraps a ListView in the pull-to-refresh frame of PullToRefreshBase, which asks the readiness
 * checks before a pull may begin. The setters forward straight to the inner list. The static edge
 * tests accept any AbsListView, so the expandable-list variant shares them.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context);
		lv.setId(android.R.id.list);
		// The list's own first row is the pull header, so the rows the screens add start at
		// position 1, as their click listeners count them.
		lv.addHeaderView(new View(context), null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible(getRefreshableView());
	}

	/**
	 * An empty or not yet laid-out list counts as ready. Otherwise position 0 must be on screen
	 * and its top must not sit above the top padding, so a list scrolled by even a few pixels is
	 * not ready.
	 */
	static boolean isFirstItemVisible(android.widget.AbsListView lv) {
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		View first = lv.getChildAt(0);
		return lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop();
	}

	/**
	 * Mirrors the top test: the last position must be visible, and the last child's bottom must
	 * lie within the height minus the bottom padding.
	 */
	static boolean isLastItemVisible(android.widget.AbsListView lv) {
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
