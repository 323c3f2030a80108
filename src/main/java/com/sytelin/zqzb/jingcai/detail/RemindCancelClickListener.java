/*
 * Closes the fragment's current network-warning dialog without starting playback.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.View;

class RemindCancelClickListener implements View.OnClickListener {

	final MatchDetailFragment2 fragment;

	RemindCancelClickListener(MatchDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}

}
