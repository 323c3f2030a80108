/*
 * Loads the account with ItemLoadTask while a wait dialog shows on the bank bind screen from start
 * to end. On success it passes the UserInfo3 as the "userinfo" extra to CardBindCompleteActivity,
 * then finishes the bind screen so that back does not return to it.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.activity.CardBindCompleteActivity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.task.ItemLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Reloads the account after a card was bound and opens the bound-card screen with it.
 */
class ModifyUserInfoTask extends ItemLoadTask {

	final V3_BankBindActivity activity;

	ModifyUserInfoTask(V3_BankBindActivity activity, String token) {
		super(activity, token);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new LoadingDialog(activity);
		activity.progressDialog.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object loaded) {
		UserInfo3 info = (UserInfo3) loaded;
		activity.progressDialog.dismiss();
		if (info == null) {
			ErrorHandler.handle(activity, error);
		} else if ("".equals(info.getStatus()) || "_0000".equals(info.getStatus())) {
			Intent intent = new Intent(activity, CardBindCompleteActivity.class);
			intent.putExtra("userinfo", info);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Toast.makeText(activity, info.getMessage(), 1000).show();
			// A "null token" status also signs the user out after the toast.
			if ("null token".equals(info.getStatus())) {
				ImageLoader.logout(activity);
			}
		}
	}
}
