/*
 * Loads the user's account through DetailLoadTask and reports in MyCenterActivity. A null answer
 * goes to ErrorHandler. A status other than _0000 toasts the message and, for null token, opens
 * login. Success writes the balance text.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;

/**
 * Loads the lottery account of the user centre and shows its balance.
 */
class FootballListTask extends DetailLoadTask {

	final MyCenterActivity activity;

	FootballListTask(MyCenterActivity activity, Context context, String token, String type) {
		super(context, token, type);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object answer) {
		UserInfo2 result = (UserInfo2) answer;
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(activity, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				LoginHelper.startLoginActivity(activity);
			}
		} else {
			// The balance is read from the type field; e.g. 12.5 shows as 余额：12.5 元.
			activity.balanceView.setText("余额：" + result.getType() + " 元");
		}
	}
}
