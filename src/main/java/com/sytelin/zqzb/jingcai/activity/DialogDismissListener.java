/*
 * Click handler that closes the given dialog and does nothing else.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final MySettingActivity activity;
	private final Dialog dialog;
	
	DialogDismissListener(MySettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
