/*
 * Reads account, phone and bank-card replies into UserInfo3, taking seven optional string keys.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account, phone and bank card replies.
 */
public class UserInfo3Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseUserInfo3(json);
	}

	public UserInfo3 parseUserInfo3(JSONObject json) throws JSONException {
		UserInfo3 item = new UserInfo3();
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("bank")) {
			item.setBank(json.getString("bank"));
		}
		if (!json.isNull("bankno")) {
			item.setBankNo(json.getString("bankno"));
		}
		if (!json.isNull("idno")) {
			item.setIdNo(json.getString("idno"));
		}
		if (!json.isNull("phone")) {
			item.setPhone(json.getString("phone"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		// The reply's "name" key is stored through setUserName; UserInfo3 gets no separate name
		// here.
		if (!json.isNull("name")) {
			item.setUserName(json.getString("name"));
		}
		return item;
	}
}
