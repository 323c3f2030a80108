/*
 * Starts an ApkDownloadTask saving to "update.apk" with the item's type value, then closes the
 * update dialog held in menu.dialog.
 */
package com.sytelin.zqzb.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.task.ApkDownloadTask;

// 更新
class UpdateConfirmListener implements OnClickListener {
	final SettingsMenu menu;
	private final LookupItem info;

	UpdateConfirmListener(SettingsMenu menu, LookupItem info) {
		this.menu = menu;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		new ApkDownloadTask(menu.context, "update.apk", info.getType()).execute();
		menu.dialog.dismiss();
	}
}
