/*
 * Loads the account balance for the draw-cash screen and shows it in balanceView. In the result,
 * the email field carries the status code, phone carries the message and type carries the balance.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoginHelper;

class DrawCashTask extends DetailLoadTask {

	final DrawCashActivity activity;
	
	DrawCashTask(DrawCashActivity activity, Context ctx, String userId, String email) {
		super(ctx, userId, email);
		this.activity = activity;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserInfo2) result);
	}
	
	protected void handleResult(UserInfo2 result) {
		// The pull-to-refresh indicator is ended first, so it stops whatever the outcome.
		if (activity.refreshView != null) {
			activity.refreshView.onRefreshComplete();
		}
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000).show();
			// A null token status also logs the user out.
			if ("null token".equals(result.getEmail())) {
				new LoginHelper(activity).logout2();
			}
		} else {
			// 更新帐户余额
			activity.balanceView.setText(result.getType());
		}
	}
}
