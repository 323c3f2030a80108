/*
 * Contract for objects that take a MotionEvent and say whether they consumed it.
 */
package com.sytelin.zqzb.v3.drag;

import android.view.MotionEvent;

public interface TouchConsumer {
	public boolean dispatchTouch(MotionEvent event);
}
