/*
 * Leaves search mode by hiding the soft keyboard with the clicked view's window token, then
 * removing the search layout from view.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class DingZhiSearchCloseListener implements View.OnClickListener {

	final DingZhiActivity activity;
	
	DingZhiSearchCloseListener(DingZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
		activity.searchLayout.setVisibility(View.GONE);
	}
}
