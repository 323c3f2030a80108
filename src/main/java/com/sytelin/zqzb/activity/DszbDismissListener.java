/*
 * Dismisses the activity's network dialog only; unlike DszbPanelCloseListener, it does not start
 * playback.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

class DszbDismissListener implements View.OnClickListener {

	final DSZBActivity activity;
	
	DszbDismissListener(DSZBActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.networkDialog.dismiss();
	}
}
