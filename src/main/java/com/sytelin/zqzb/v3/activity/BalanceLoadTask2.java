/*
 * Does the same load as the account centre's balance task, but for V3_UserCenterActivity and
 * quieter: there is no toast and no error handling.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.text.Html;

import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Shows the balance on the settings screen. Failures leave the label as it was, except a lost
 * session, which signs the user out.
 */
class BalanceLoadTask2 extends DetailLoadTask {

	final V3_UserCenterActivity activity;

	BalanceLoadTask2(V3_UserCenterActivity activity, Context context, String token, String type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object loaded) {
		UserInfo2 result = (UserInfo2) loaded;
		// A null result means the load threw; it is dropped without any notice.
		if (result == null) {
			return;
		}
		// "_0000" in getEmail marks success, and getType's value is what formatBalance renders
		// into the label.
		if ("_0000".equals(result.getEmail())) {
			activity.balanceView.setText(Html.fromHtml(activity.formatBalance(result.getType())));
		} else if ("null token".equals(result.getEmail())) {
			ImageLoader.logout(activity);
		}
	}
}
