package com.sytelin.zqzb.widget;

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
public class HorizontalStepViewTest {

	private final List<Integer> steps = new ArrayList<Integer>();

	private HorizontalStepView newView(boolean circle) {
		HorizontalStepView view = new HorizontalStepView(RuntimeEnvironment.getApplication());
		view.setStepLength(480);
		view.setMaxStep(2);
		view.setStepSensitivity(10);
		view.setIsCircle(circle);
		view.setOnStepChangeListener(new HorizontalStepView.OnStepChangeListener() {
			public void onStepChanged(int step) {
				steps.add(step);
			}
		});
		return view;
	}

	private static void swipe(HorizontalStepView view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void circularSwipesComeRoundAndShortSwipesStay() {
		HorizontalStepView view = newView(true);
		view.setCurrentStep(1);
		swipe(view, 300, 100); // left: next step
		swipe(view, 300, 100); // past the last step: back to the first
		swipe(view, 100, 300); // right from the first: the last
		swipe(view, 100, 105); // shorter than the sensitivity
		assertEquals("[1, 2, 0, 2]", steps.toString());
		assertEquals(2, view.getCurrentStep());
	}

	@Test
	public void plainStepsStopAtTheEnds() {
		HorizontalStepView view = newView(false);
		view.setCurrentStep(0);
		swipe(view, 100, 300);
		assertEquals(0, view.getCurrentStep());
		swipe(view, 300, 100);
		swipe(view, 300, 100);
		swipe(view, 300, 100);
		assertEquals("[0, 1, 2]", steps.toString());
	}
}
