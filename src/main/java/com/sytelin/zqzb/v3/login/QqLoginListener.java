/*
 * Handles the QQ login callback. A non-empty openid starts a server LoginTask of type "qq". An
 * empty one shows a failure toast and logs out. A missing one logs out and restarts loginQq().
 */
package com.sytelin.zqzb.v3.login;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener extends ThirdPartyLogin.BaseUiListener {
	final ThirdPartyLogin owner;

	QqLoginListener(ThirdPartyLogin thirdPartyLogin) {
		// BaseUiListener is an inner class, so the outer ThirdPartyLogin instance must be bound
		// before owner is set.
		thirdPartyLogin.super();
		owner = thirdPartyLogin;
	}

	@Override
	protected void onResult(JSONObject response) {
		owner.progressDialog.dismiss();

		try {
			if (!response.isNull("openid")) {
				String openId = response.getString("openid");
				if (!"".equals(openId)) {
					owner.new LoginTask(openId, "qq").execute();
				} else {
					Toast.makeText(owner.activity, "登录失败", 1000).show();
					ThirdPartyLogin.logoutQq(owner.activity);
				}
			} else {
				ThirdPartyLogin.logoutQq(owner.activity);
				owner.loginQq();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
