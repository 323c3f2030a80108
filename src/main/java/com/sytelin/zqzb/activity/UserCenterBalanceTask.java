/*
 * Loads the account balance through DetailLoadTask and shows it in the user center, and also ends
 * any pull-to-refresh in progress.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoginHelper;

class UserCenterBalanceTask extends DetailLoadTask {

	final UserCenterActivity activity;

	UserCenterBalanceTask(UserCenterActivity activity, Context context,
			String accounts, String password) {
		super(context, accounts, password);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		showBalance((UserInfo2) result);
	}

	protected void showBalance(UserInfo2 result) {
		// scrollView may be null, so the refresh is ended only when the scroll view exists.
		if (activity.scrollView != null) {
			activity.scrollView.onRefreshComplete();
		}
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000)
					.show();
			if ("null token".equals(result.getEmail())) {
				new LoginHelper(activity).logout2();
			}
		} else {
			activity.balanceView.setText(result.getType());
		}
	}

}
