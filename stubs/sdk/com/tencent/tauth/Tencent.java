package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK's entry point (com.tencent.tauth.Tencent), called members only.
 * No QQ app is asked: the QQ account of this device (accountOpenId, accountNickname; a test may
 * set them) is signed in at once, and the listener gets what the SDK gives: openid, access_token
 * and expires_in, the token being made for that sign-in.
 */
public class Tencent {
	/** Seconds a QQ access token lasts. */
	static final long EXPIRES_IN = 7776000;

	public static String accountOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
	public static String accountNickname = "QQ用户";

	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String openId = accountOpenId;
		String accessToken = auth.login(openId);
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return;
		}
		listener.onComplete(response);
	}

	public void logout(Context context) {
		auth.logout();
	}
}
