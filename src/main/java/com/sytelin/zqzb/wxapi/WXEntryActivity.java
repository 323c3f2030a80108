/*
 * Receives WeChat sign-in responses and keeps only a granted one. The activity finishes in
 * onCreate, so it never shows a screen of its own.
 */
package com.sytelin.zqzb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's sign-in callback, named as the SDK requires. It keeps the auth code in
 * UserSession.wxCode, which the login screens trade for an openid when they resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing right after super.onCreate leaves no visible window behind.
		finish();
	}

	@Override
	public void onResp(SendAuth.Resp resp) {
		// Only a granted sign-in (errCode 0) carries a code.
		if (resp.errCode == 0) {
			// A refused or cancelled sign-in leaves any earlier wxCode unchanged.
			UserSession.wxCode = resp.code;
		}
	}
}
