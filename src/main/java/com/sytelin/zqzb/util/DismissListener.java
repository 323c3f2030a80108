/*
 * Cancel handler that only closes whichever dialog the SettingsMenu holds in its dialog field at
 * click time.
 */
package com.sytelin.zqzb.util;

import android.view.View;
import android.view.View.OnClickListener;

class DismissListener implements OnClickListener {
	final SettingsMenu menu;

	DismissListener(SettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.dialog.dismiss();
	}
}
