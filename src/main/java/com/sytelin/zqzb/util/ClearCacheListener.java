/*
 * Confirm handler for the clear-cache dialog: it closes the dialog, clears the cache while a
 * loading dialog shows, refreshes the menu's size label and reports success.
 */
package com.sytelin.zqzb.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ClearCacheListener implements OnClickListener {
	final SettingsMenu menu;

	ClearCacheListener(SettingsMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		
		menu.dialog.dismiss();
		menu.progress = new LoadingDialog(menu.context);
		menu.progress.show("正在清除...");				

		// Runs on the click thread before the next line reads the size, so the label already shows
		// the size after clearing.
		CacheUtils.clearCache(menu.context);
		menu.cacheText.setText(CacheUtils.getCacheSize(menu.context));
		menu.progress.dismiss();
		Toast.makeText(menu.context, "成功清除缓存", 500).show();
	}
}
