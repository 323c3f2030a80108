/*
 * Starts playback at item 0 and then dismisses the network dialog, unlike DszbDismissListener,
 * which only dismisses it.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class DszbPanelCloseListener implements View.OnClickListener {

	final DSZBActivity activity;
	
	DszbPanelCloseListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.seekPlayer(0);
		activity.networkDialog.dismiss();	
	}
}
