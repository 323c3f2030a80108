/*
 * Reads a balance reply into UserInfo2, filling both the plain status and message setters and the
 * renamed ones the class comment lists.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance reply: status goes to email, message to phone, balance to type, term to name.
 */
public class UserInfo2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseUserInfo2(json);
	}

	public UserInfo2 parseUserInfo2(JSONObject json) throws JSONException {
		UserInfo2 item = new UserInfo2();
		// attention_time, photo, user_id and user_name are read as well, so the same parser also
		// serves replies that carry those keys.
		if (!json.isNull("attention_time")) {
			item.setAttentionTime(json.getString("attention_time"));
		}
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("photo")) {
			item.setPhoto(json.getString("photo"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("user_id")) {
			item.setUserId(json.getString("user_id"));
		}
		if (!json.isNull("user_name")) {
			item.setUserName(json.getString("user_name"));
		}
		// status and message are each read twice on purpose: once into their own setters and again
		// into email and phone. The two copies always hold the same string.
		if (!json.isNull("status")) {
			item.setEmail(json.getString("status"));
		}
		if (!json.isNull("term")) {
			item.setName(json.getString("term"));
		}
		if (!json.isNull("message")) {
			item.setPhone(json.getString("message"));
		}
		// balance is stored through setType and term through setName above, both as strings.
		if (!json.isNull("balance")) {
			item.setType(json.getString("balance"));
		}
		return item;
	}
}
