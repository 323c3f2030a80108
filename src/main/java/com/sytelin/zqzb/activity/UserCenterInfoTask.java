/*
 * Fetches user info through ItemLoadTask. On success it stores the result as the activity's
 * pendingTask and sends requestWhat to the activity's handler, which picks the screen to open.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.task.ItemLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;

class UserCenterInfoTask extends ItemLoadTask {

	private final int requestWhat;
	final UserCenterActivity activity;

	UserCenterInfoTask(UserCenterActivity activity,Context context, String accounts, int requestWhat) {
		super(context, accounts);
		this.activity = activity;
		this.requestWhat = requestWhat;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showUserInfo((UserInfo3)result);
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog is built on the parent activity rather than on this one.
		activity.loadingDialog = new LoadingDialog(activity.getParent());
		activity.loadingDialog.show("请稍候...");
	}
	
	protected void showUserInfo(UserInfo3 result) {
		activity.loadingDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!("".equals(result.getStatus()) || "_0000".equals(result
				.getStatus()))) {
			Toast.makeText(activity, result.getMessage(),
					1000).show();
			if ("null token".equals(result.getStatus())) {
				new LoginHelper(activity).logout2();
			}
		} else {
			// pendingTask is set before the message is sent because the handler reads it; for
			// example, requestWhat 3 leads to the withdrawal check.
			activity.pendingTask = result;
			activity.handler.sendEmptyMessage(requestWhat);
		}
	}
	
}
