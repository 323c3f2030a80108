package com.sytelin.zqzb.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

/**
 * Sets the entry mode to "jingcai" and opens the loading screen, which reads AppConfig.appType.
 */
class SelectJingcaiClickListener implements View.OnClickListener {

	final SelectActivity activity;

	SelectJingcaiClickListener(SelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The static mode must be set before the loading screen starts.
		AppConfig.appType = "jingcai";
		Intent intent = new Intent(activity, LoadingActivity.class);
		activity.startActivity(intent);
	}

}
