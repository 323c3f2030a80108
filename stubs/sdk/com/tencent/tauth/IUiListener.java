package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's result listener (com.tencent.tauth.IUiListener).
 */
public interface IUiListener {

	/** response is a JSONObject. */
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
