/*
 * Handles a completed QQ login: a non-empty openid starts a LoginTask, an empty one logs out with
 * a failure toast, and a missing one logs out and restarts loginQq.
 */
package com.sytelin.zqzb.util;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginCallback extends LoginHelper.LoginListener {
	final LoginHelper loginHelper;

	QqLoginCallback(LoginHelper helper) {
		// LoginListener is an inner class of LoginHelper, so its constructor needs this qualified
		// super call to bind the enclosing helper.
		helper.super();
		this.loginHelper = helper;
	}

	@Override
	protected void onLoginSuccess(JSONObject response) {  
		// The dialog from loginQq is closed before LoginTask opens its own.
		loginHelper.progress.dismiss();
		try {
			if (!response.isNull("openid")) {
				String openid = response.getString("openid");
				if (!"".equals(openid)) {
					// The one-string constructor stores this value in the task's nickname field
					// and leaves openid and accessToken as "".
					loginHelper.new LoginTask(openid).execute();
				}
				else {
					Toast.makeText(loginHelper.activity, "登录失败", 1000).show();
					LoginHelper.logoutQq(loginHelper.activity);
				}
			}
			else {
				// 登录态失效，重新登录
				LoginHelper.logoutQq(loginHelper.activity);
				loginHelper.loginQq();
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
