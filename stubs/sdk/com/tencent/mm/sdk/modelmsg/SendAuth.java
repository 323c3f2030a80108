package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's sign-in messages (com.tencent.mm.sdk.modelmsg.SendAuth), called
 * members only.
 */
public class SendAuth {

	/** Asks the user to sign in; state comes back unchanged in the Resp. */
	public static class Req {
		public String scope;
		public String state;
	}

	/** The answer: errCode 0 and the auth code that the token endpoint takes. */
	public static class Resp {
		public int errCode;
		public String code;
		public String state;
	}
}
