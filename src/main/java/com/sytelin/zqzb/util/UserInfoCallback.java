/*
 * Receives the QQ profile for the openid returned by the server lookup, reads its nickname, and
 * opens RegistActivity with the openid and nickname before finishing the current Activity.
 */
package com.sytelin.zqzb.util;

import android.content.Intent;

import com.sytelin.zqzb.activity.RegistActivity;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends LoginHelper.LoginListener {
	final LoginHelper loginHelper;
	private final String openId;

	UserInfoCallback(LoginHelper helper, String openId) {
		// The qualified super call binds this inner LoginListener to its enclosing LoginHelper.
		helper.super();
		this.loginHelper = helper;
		this.openId = openId;
	}

	@Override
	protected void onLoginSuccess(JSONObject response) {
    	String nickname = "";
    	
    	try {
			if (!response.isNull("nickname")) {
				nickname = response.getString("nickname");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
    	
		// If reading the nickname failed, it is still "" here, and registration opens anyway.
		Intent intent = new Intent(loginHelper.activity, RegistActivity.class);
		intent.putExtra("openid", openId);
		intent.putExtra("nickname", nickname);
		loginHelper.activity.startActivity(intent);	
		loginHelper.activity.finish();	
	}
}
