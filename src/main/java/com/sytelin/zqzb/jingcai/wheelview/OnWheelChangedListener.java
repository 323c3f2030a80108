/*
 * Callback that WheelView.setCurrentItem calls with the old and new index after each change.
 */
package com.sytelin.zqzb.jingcai.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
