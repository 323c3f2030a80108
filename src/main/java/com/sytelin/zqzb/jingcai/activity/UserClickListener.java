/*
 * Opens a found user's profile by starting a LookOtherTask with the global AppConfig.token.
 * userName and displayName are fixed when the listener is built, so each result needs its own
 * instance.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;

/**
 * Opens the found user's profile.
 */
class UserClickListener implements View.OnClickListener {

	final JC_SearchActivity activity;
	private final String userName;
	private final String displayName;

	UserClickListener(JC_SearchActivity activity, String userName, String displayName) {
		this.activity = activity;
		this.userName = userName;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View v) {
		new LookOtherTask(activity, AppConfig.token, userName, displayName).execute();
	}
}
