/*
 * Checks WheelView's drag handling under Robolectric. A current item set before the adapter
 * arrives is kept. Vertical drags then move the selection by whole rows, clamp at the ends and
 * fire the changing listener with the old and new index.
 */
package com.sytelin.zqzb.jingcai.wheelview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void dragMovesByRowsWithinTheItemsAndReportsTheChange() {
		final List<String> changes = new ArrayList<String>();
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		// An item chosen before the adapter comes is kept.
		wheel.setCurrentItem(1);
		// With 40 dip rows, the drag from 200 to 120 is 80 pixels up, so item 1 becomes 3. The
		// 400-pixel drag down would be ten rows but clamps at item 0.
		wheel.setHeightDip(40);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
				new String[] { "北京", "上海", "广州", "深圳" }));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		assertEquals(1, wheel.getCurrentItem());
		drag(wheel, 200, 120); // up two rows
		drag(wheel, 0, 400); // down ten rows: stops at the first
		assertEquals("[1>3, 3>0]", changes.toString());
	}

	/**
	 * Sends down, move and up straight to onTouchEvent, with the single move covering the whole
	 * distance.
	 */
	private static void drag(WheelView wheel, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
