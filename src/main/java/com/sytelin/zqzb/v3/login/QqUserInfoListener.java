/*
 * Receives the QQ user profile, opens V3_RegistActivity with the openid, the nickname and type
 * "qq", and finishes the login activity.
 */
package com.sytelin.zqzb.v3.login;

import android.content.Intent;

import com.sytelin.zqzb.v3.activity.V3_RegistActivity;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener extends ThirdPartyLogin.BaseUiListener {
	final ThirdPartyLogin owner;

	QqUserInfoListener(ThirdPartyLogin thirdPartyLogin, String openid) {
		thirdPartyLogin.super();
		owner = thirdPartyLogin;
		this.openId = openid;
	}

	private final String openId;

	@Override
	protected void onResult(JSONObject response) {
		// The nickname stays empty when the field is absent or cannot be read, so registration
		// still goes ahead.
		String nickName = "";
		try {
			if (!response.isNull("nickname")) {
				nickName = response.getString("nickname");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent it = new Intent(owner.activity, V3_RegistActivity.class);
		it.putExtra("openid", openId);
		it.putExtra("nickname", nickName);
		it.putExtra("type",
				"qq");
		owner.activity.startActivity(it);
		// Finishing after startActivity takes the login screen off the back stack.
		owner.activity.finish();
	}
}
