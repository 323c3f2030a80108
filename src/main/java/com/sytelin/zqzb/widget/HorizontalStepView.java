package com.sytelin.zqzb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that snaps to steps of a set length. A swipe longer than the sensitivity
 * moves one step. In circular mode steps 0..maxStep sit on pages 1..maxStep+1, with copies of the
 * last and first steps on the pages either side, so a swipe past an end comes round to the other.
 */
public class HorizontalStepView extends HorizontalScrollView {

	public static interface OnStepChangeListener {
		void onStepChanged(int step);
	}

	private int stepLength;
	private int maxStep;
	private int sensitivity;
	private boolean circle;
	private int currentStep;
	private float downX;
	private OnStepChangeListener listener;

	public HorizontalStepView(Context context) {
		this(context, null);
	}

	public HorizontalStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		stepLength = context.getResources().getDisplayMetrics().widthPixels;
	}

	public void setStepLength(int stepLength) {
		this.stepLength = stepLength;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	/** The swipe distance, in dp, that moves a step. */
	public void setStepSensitivity(int sensitivity) {
		this.sensitivity = (int) (sensitivity * getResources().getDisplayMetrics().density);
	}

	public void setIsCircle(boolean circle) {
		this.circle = circle;
	}

	public void setOnStepChangeListener(OnStepChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	/** Shows the step at once and tells the listener, even when it is the step already shown. */
	public void setCurrentStep(int step) {
		currentStep = step;
		scrollTo(offsetOf(step), 0);
		if (listener != null) {
			listener.onStepChanged(step);
		}
	}

	private int offsetOf(int step) {
		return (circle ? step + 1 : step) * stepLength;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Scrolling is clamped to the content, so the step is applied again once it is laid out.
		scrollTo(offsetOf(currentStep), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends the drag without a fling; the snap below decides where it stops.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			float dx = downX - event.getX();
			int step = currentStep;
			if (dx > sensitivity) {
				step++;
			} else if (dx < -sensitivity) {
				step--;
			}
			snapTo(step);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void snapTo(int step) {
		if (circle && (step > maxStep || step < 0)) {
			setCurrentStep(step > maxStep ? 0 : maxStep);
			return;
		}
		step = Math.max(0, Math.min(step, maxStep));
		if (step == currentStep) {
			smoothScrollTo(offsetOf(step), 0);
			return;
		}
		currentStep = step;
		smoothScrollTo(offsetOf(step), 0);
		if (listener != null) {
			listener.onStepChanged(step);
		}
	}
}
