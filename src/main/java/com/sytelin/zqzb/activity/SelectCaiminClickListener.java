package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

/**
 * Sets the entry mode to "caimin" and opens the loading screen, which reads AppConfig.appType.
 */
class SelectCaiminClickListener implements View.OnClickListener {

	final SelectActivity activity;

	SelectCaiminClickListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The static mode must be set before the loading screen starts.
		AppConfig.appType = "caimin";
		Intent intent = new Intent(activity, LoadingActivity.class);
		activity.startActivity(intent);
	}

}
