/*
 * Selects the tab whose index is stored as an Integer tag on the clicked view, through the
 * activity's selectTab.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class SSXQTabClickListener implements View.OnClickListener {

	final SSXQFragmentActivity activity;

	SSXQTabClickListener(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.selectTab(position);
	}

}
