package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

/**
 * Sets the entry mode to "zhibo" and opens the loading screen, which reads AppConfig.appType.
 */
class SelectZhiboClickListener implements View.OnClickListener {

	final SelectActivity activity;

	SelectZhiboClickListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before startActivity so the loading screen sees the new mode.
		AppConfig.appType = "zhibo";
		Intent intent = new Intent(activity, LoadingActivity.class);
		activity.startActivity(intent);
	}

}
