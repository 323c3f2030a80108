/*
 * Closes the update dialog when "以后再说" is tapped; when the item's name is exactly "3", it also
 * finishes the Activity that hosts the menu.
 */
package com.sytelin.zqzb.util;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.model.LookupItem;

// 关闭更新对话框
class UpdateCancelListener implements OnClickListener {
	final SettingsMenu menu;
	private final LookupItem info;

	UpdateCancelListener(SettingsMenu menu, LookupItem info) {
		this.menu = menu;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		menu.dialog.dismiss();
		if ("3".equals(info.getName())) {
			((Activity) menu.context).finish();
		}
	}
}
