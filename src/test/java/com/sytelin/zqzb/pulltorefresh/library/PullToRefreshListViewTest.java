/*
 * Checks PullToRefreshListView's gesture handling. A listener records which end refreshed, and
 * drag sends a down, four even moves and an up through dispatchTouchEvent. A long pull down starts
 * a refresh and shows the header with the refreshing label until onRefreshComplete resets the
 * state and label. A short pull does nothing, pulling up needs Mode.BOTH, and Mode.DISABLED
 * ignores pulls from either end.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	/**
	 * Filled by the listener from newView. JUnit creates a fresh instance per test method, so the
	 * list starts empty in each test.
	 */
	private final List<String> calls = new ArrayList<String>();

	private PullToRefreshListView newView() {
		PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		return view;
	}

	private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			// Moves in quarter steps, so a pull from 0 to 1000 goes through 250, 500, 750 and 1000
			// rather than one jump.
			float y = fromY + (toY - fromY) * i / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullDownFarEnoughRefreshesUntilComplete() {
		PullToRefreshListView view = newView();
		drag(view, 0, 1000);
		assertEquals("[down]", calls.toString());
		assertTrue(view.isRefreshing());
		assertTrue(view.isHeaderShown());
		assertEquals("正在刷新…", view.getLoadingLayoutProxy().getLabel().toString());

		view.onRefreshComplete();
		assertFalse(view.isRefreshing());
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
		assertEquals("下拉刷新", view.getLoadingLayoutProxy().getLabel().toString());
		// A new pull refreshes again once the last one has completed.
		drag(view, 0, 1000);
		assertEquals("[down, down]", calls.toString());
	}

	@Test
	public void shortPullOrDisallowedEndDoesNotRefresh() {
		PullToRefreshListView view = newView();
		// A 60-pixel pull is too short to start a refresh.
		drag(view, 0, 60);
		assertFalse(view.isRefreshing());
		// Pulling up needs PULL_FROM_END or BOTH.
		drag(view, 1000, 0);
		assertEquals("[]", calls.toString());
		view.setMode(PullToRefreshBase.Mode.BOTH);
		drag(view, 1000, 0);
		assertEquals("[up]", calls.toString());
		// Ends the pull-up refresh so the disabled-mode check starts from a reset state.
		view.onRefreshComplete();
		view.setMode(PullToRefreshBase.Mode.DISABLED);
		drag(view, 0, 1000);
		assertEquals("[up]", calls.toString());
	}
}
