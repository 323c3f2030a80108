/*
 * Runs the inherited DetailLoadTask load for the given token and type, then, on the UI thread,
 * stops the account centre's pull-to-refresh and either writes the formatted balance into its
 * label or reports the failure. The result is read as a UserInfo2 whose getEmail value carries the
 * status code.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Loads the balance for the account centre and shows it; also ends the pull-to-refresh.
 */
class BalanceLoadTask extends DetailLoadTask {

	final V3_MyMainActivity activity;

	BalanceLoadTask(V3_MyMainActivity activity, Context context, String token, String type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object loaded) {
		UserInfo2 result = (UserInfo2) loaded;
		// Checked before the result so the refresh spinner stops on every outcome, errors
		// included.
		if (activity.scrollView != null && activity.scrollView.isRefreshing()) {
			activity.scrollView.onRefreshComplete();
		}
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				ImageLoader.logout(activity);
			}
		} else {
			activity.balanceView.setText(Html.fromHtml(activity.formatBalance(result.getType())));
		}
	}
}
