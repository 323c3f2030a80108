/*
 * Attached to the history popup's content view, which is made focusable so it receives keys; the
 * back key is consumed by returning true, and other keys are left to normal handling.
 */
package com.sytelin.zqzb.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回键关闭赔率pop并恢复窗口亮度。
 */
class OddsPopupKeyListener implements View.OnKeyListener {
	private final OddsFragment fra;

	/*package*/ OddsPopupKeyListener(OddsFragment odds) {
		this.fra = odds;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			fra.oddsPupoup.dismiss();
			fra.oddsPupoup = null;
			
			fra.wlBackLight.alpha = 1f;
			fra.getActivity().getWindow().setAttributes(fra.wlBackLight);
			
			return true;
		}
		return false;

	}
}
