/*
 * Handles keys on the history popup: back dismisses it, clears the fragment's reference to it and
 * restores full window opacity. It returns true to consume back and false for every other key.
 */
package com.sytelin.zqzb.jingcai.detail;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class PopupKeyListener implements OnKeyListener {
	final OddsFragment owner;
	PopupKeyListener(OddsFragment fragment) {
		owner=fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.oddsPopup.dismiss();
			owner.oddsPopup = null;
			owner.windowParams.alpha = 1f;
			owner.getActivity().getWindow().setAttributes(owner.windowParams);
			return true;
		}
		return false;
	}
}
