package com.tencent.connect.auth;

/**
 * Stand-in for the Tencent QQ SDK's session token (com.tencent.connect.auth.QQToken): once
 * signed in, the openid and access token.
 */
public class QQToken {
	private String openId;
	private String accessToken;

	public synchronized String getOpenId() {
		return openId;
	}

	public synchronized String getAccessToken() {
		return accessToken;
	}

	synchronized void set(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public synchronized boolean isSessionValid() {
		return openId != null && accessToken != null;
	}
}
