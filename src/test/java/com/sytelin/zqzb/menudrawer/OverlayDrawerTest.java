/*
 * Builds an OverlayDrawer by hand and checks its state listener, the menu's visibility and its
 * touch handling. A right-gravity menu and the content are added, inflation is finished and the
 * drawer is laid out at 480 by 400. The drawer reorders its children so the menu ends up at index
 * 1, above the content. Opening reports state 0 to 8, and a tap on the content in fullscreen touch
 * mode reports 8 to 1. The close animation then reaches 1 to 0 once the main looper runs.
 */
package com.sytelin.zqzb.menudrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sytelin.zqzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OverlayDrawerTest {

	@Test
	public void openAndCloseReportStatesAndShowTheMenu() {
		final List<String> states = new ArrayList<String>();
		OverlayDrawer drawer = new OverlayDrawer(RuntimeEnvironment.getApplication());
		// As the layouts write it: the menu first, then the content.
		View menu = new View(drawer.getContext());
		menu.setId(R.id.mdMenu);
		drawer.addView(menu, new FrameLayout.LayoutParams(200, 400, Gravity.RIGHT));
		View content = new View(drawer.getContext());
		content.setId(R.id.mdContent);
		drawer.addView(content);
		// Called directly because the views were added in code and no inflater runs.
		drawer.onFinishInflate();
		// Exact specs fix the size at 480 by 400, so a tap at x 50 falls on the content left of
		// the 200-wide menu on the right.
		drawer.measure(480 | View.MeasureSpec.EXACTLY, 400 | View.MeasureSpec.EXACTLY);
		drawer.layout(0, 0, 480, 400);
		drawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			public void onDrawerStateChange(int oldState, int newState) {
				states.add(oldState + ">" + newState);
			}

			public void onDrawerSlide(float openRatio, int offsetPixels) {
			}
		});
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(menu, drawer.getChildAt(1));

		// Passing false opens without animation, so the state change is reported at once.
		drawer.openMenu(false);
		assertTrue(drawer.isMenuVisible());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("[0>8]", states.toString());

		// With touch mode none a tap on the dimmed content does not close the menu.
		drawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		tap(drawer, 50);
		assertTrue(drawer.isMenuVisible());
		drawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		tap(drawer, 50);
		assertEquals("[0>8, 8>1]", states.toString());
		// Closing is animated, and advancing the main looper one second lets it finish.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("[0>8, 8>1, 1>0]", states.toString());
		assertFalse(drawer.isMenuVisible());
		assertEquals(View.GONE, menu.getVisibility());
	}

	/**
	 * Goes through dispatchTouchEvent so the drawer's own interception sees the tap, at y 100.
	 */
	private static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 100, 0));
	}
}
