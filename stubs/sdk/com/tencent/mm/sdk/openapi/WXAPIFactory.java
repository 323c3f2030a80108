package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory), called members
 * only. No WeChat app is asked: the user of the device signs in at once, so each sign-in request is
 * answered with a new auth code, given to the event handler and kept in lastCode.
 */
public class WXAPIFactory {

	/** The auth code last handed back, or null; the token endpoint stand-in reads it. */
	public static volatile String lastCode;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	static class Api implements IWXAPI {
		private boolean registered;
		private IWXAPIEventHandler handler;

		public boolean registerApp(String appId) {
			registered = appId != null;
			return registered;
		}

		public boolean sendReq(SendAuth.Req req) {
			// The SDK refuses requests before registerApp.
			if (!registered || req == null)
				return false;
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = 0;
			resp.code = UUID.randomUUID().toString().replace("-", "");
			resp.state = req.state;
			lastCode = resp.code;
			if (handler != null)
				handler.onResp(resp);
			return true;
		}

		public void setEventHandler(IWXAPIEventHandler handler) {
			this.handler = handler;
		}
	}
}
