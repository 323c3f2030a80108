/*
 * Takes the dimming overlay off the screen when the score-screen popup closes, by removing it from
 * its current parent.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.ViewGroup;
import android.widget.PopupWindow;

class BiFenDismissListener implements PopupWindow.OnDismissListener{

	final JC_BiFenActivity activity;
	
	BiFenDismissListener(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		((ViewGroup) activity.dimView.getParent()).removeView(activity.dimView);
	}
	
}
