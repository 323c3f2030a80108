/*
 * Moves the activity's view pager to the page whose index is stored as an Integer tag on the
 * clicked tab view.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class BSZBFormTabClickListener implements View.OnClickListener {

	final BSZBFormActivity activity;

	BSZBFormTabClickListener(BSZBFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.viewPager.setCurrentItem(position);
	}

}
