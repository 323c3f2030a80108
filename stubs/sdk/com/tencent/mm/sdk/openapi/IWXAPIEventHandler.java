package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK's answer handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler),
 * reduced to the sign-in answer: gets what the SDK hands the app's WXEntryActivity.
 */
public interface IWXAPIEventHandler {

	void onResp(SendAuth.Resp resp);
}
