/*
 * Pairs an int code with data. of is the only builder here, and it maps a MainInfo status to code
 * 0 (NORMAL_CODE) or 1.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.jingcai.model.MainInfo;

/**
 * The answer of a profile edit: NORMAL_CODE with the saved profile as data, or another code when
 * the server refused it.
 */
class RequestResult<T> {

	static final int NORMAL_CODE = 0;

	int code;
	T data;

	/** A success is an empty or "_0000" status. */
	static RequestResult<MainInfo> of(MainInfo info) {
		RequestResult<MainInfo> result = new RequestResult<MainInfo>();
		// A null status matches neither string, so it gives code 1. info itself must not be null.
		boolean ok = "".equals(info.getStatus()) || "_0000".equals(info.getStatus());
		result.code = ok ? NORMAL_CODE : 1;
		result.data = info;
		return result;
	}
}
