/*
 * Wraps the binding status load in a wait dialog: onPreExecute creates and shows it on the
 * activity, and onPostExecute dismisses it before looking at the result. On success the UserInfo3
 * is stored on the activity and the button type is handed to openBindPage.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Checks the binding status, then opens the page for the button that was pressed.
 */
class BindCheckTask extends BindStatusTask {

	final V3_MyMainActivity activity;

	BindCheckTask(V3_MyMainActivity activity, Context context, String token, int type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object loaded) {
		UserInfo3 result = (UserInfo3) loaded;
		// Dismissed before any branch, so no outcome leaves the dialog up.
		activity.loadingDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!("".equals(result.getStatus()) || "_0000".equals(result.getStatus()))) {
			Toast.makeText(activity, result.getMessage(), 1000).show();
			if ("null token".equals(result.getStatus())) {
				ImageLoader.logout(activity);
			}
		} else {
			// openBindPage reads the status from the activity's field.
			activity.userInfo = result;
			activity.openBindPage(type);
		}
	}
}
