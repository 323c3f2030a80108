/*
 * Forwards each touch to the activity's scrollView and returns true, so the event is consumed.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.MotionEvent;
import android.view.View;

class QuanZiTouchListener implements View.OnTouchListener {
	final QuanZiActivity activity;
	QuanZiTouchListener(QuanZiActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		activity.scrollView.onTouchEvent(event);

		return true;
	}
}
