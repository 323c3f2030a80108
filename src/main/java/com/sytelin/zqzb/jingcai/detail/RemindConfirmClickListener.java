/*
 * Confirms playback on a mobile network: it selects the stored entry, sets a global flag so later
 * taps skip the warning, then closes the dialog.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

class RemindConfirmClickListener implements View.OnClickListener {

	private final int position;
	final MatchDetailFragment2 fragment;

	RemindConfirmClickListener(MatchDetailFragment2 fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.selectMatch(position);
		AppConfig.mobileNetworkAllowed = true;
		fragment.dialog.dismiss();
	}

}
