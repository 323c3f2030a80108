package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), called members only.
 * Made by WXAPIFactory.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a sign-in request; the answer goes to the handler set with setEventHandler. */
	boolean sendReq(SendAuth.Req req);

	/** Where answers go; the real SDK hands them to the app's WXEntryActivity. */
	void setEventHandler(IWXAPIEventHandler handler);
}
