package com.sytelin.zqzb.parser.common;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * v3 login, register and password replies.
 */
public class LoginParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseLoginInfo(json);
	}

	public LoginInfo parseLoginInfo(JSONObject json) throws JSONException {
		LoginInfo item = new LoginInfo();
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("company_codes")) {
			item.setCompanyCodes(json.getString("company_codes"));
		}
		if (!json.isNull("head_photo")) {
			item.setHeadPhoto(json.getString("head_photo"));
		}
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("money_codes")) {
			item.setMoneyCodes(json.getString("money_codes"));
		}
		if (!json.isNull("username")) {
			item.setUsername(json.getString("username"));
		}
		if (!json.isNull("openid")) {
			item.setOpenid(json.getString("openid"));
		}
		if (!json.isNull("push_settings")) {
			item.setPushSettings(json.getString("push_settings"));
		}
		if (!json.isNull("token")) {
			item.setToken(json.getString("token"));
		}
		return item;
	}
}
