package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK's sign-in core (com.tencent.connect.auth.QQAuth), called
 * members only. There is one instance, and so one token, per app id, as in the SDK, so a sign-in
 * made through Tencent is seen by the token that UserInfo is given.
 */
public class QQAuth {
	private static final Map<String, QQAuth> instances = new HashMap<String, QQAuth>();

	private final QQToken token;

	private QQAuth() {
		token = new QQToken();
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQAuth auth = instances.get(appId);
		if (auth == null) {
			auth = new QQAuth();
			instances.put(appId, auth);
		}
		return auth;
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Signs the account in and answers the new access token. */
	public String login(String openId) {
		String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		token.set(openId, accessToken);
		return accessToken;
	}

	public void logout() {
		token.set(null, null);
	}
}
