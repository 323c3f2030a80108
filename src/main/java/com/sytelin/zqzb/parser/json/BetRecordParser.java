/*
 * Turns account-record replies into entities: an array reply becomes a BeanList of AppSettings,
 * one per element, while an object reply becomes a single UserInfo3. Each element's keys are
 * copied one by one into setters, and a key that is missing or JSON null leaves that field unset.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.AppSettings;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account records: a top-level array lists them; an object is an error reply.
 */
public class BetRecordParser extends BaseParser {

	/**
	 * An object reply is an error: its status and message.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseUserInfo3(json);
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseAppSettingsList(array);
	}

	/**
	 * Keeps array order and builds a new list per call; an empty array gives an empty list, and an
	 * element that is not an object makes getJSONObject throw JSONException, so no partial list is
	 * returned.
	 */
	public BeanList<AppSettings> parseAppSettingsList(JSONArray array) throws JSONException {
		BeanList<AppSettings> list = new BeanList<AppSettings>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseAppSettings(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Key-to-setter mapping: balance to setAppVersion, in_out to setChannel, time to setDeviceId,
	 * type to setLanguage and money to setTimezone, so code that shows a record must read these
	 * getters.
	 */
	public AppSettings parseAppSettings(JSONObject json) throws JSONException {
		AppSettings item = new AppSettings();
		if (!json.isNull("balance")) {
			item.setAppVersion(json.getString("balance"));
		}
		if (!json.isNull("in_out")) {
			item.setChannel(json.getString("in_out"));
		}
		if (!json.isNull("time")) {
			item.setDeviceId(json.getString("time"));
		}
		if (!json.isNull("type")) {
			item.setLanguage(json.getString("type"));
		}
		if (!json.isNull("money")) {
			item.setTimezone(json.getString("money"));
		}
		return item;
	}

	/**
	 * Every key is optional, so an empty object still yields a UserInfo3, with all seven fields
	 * unset rather than a null result.
	 */
	public UserInfo3 parseUserInfo3(JSONObject json) throws JSONException {
		UserInfo3 item = new UserInfo3();
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("bank")) {
			item.setBank(json.getString("bank"));
		}
		if (!json.isNull("bank_no")) {
			item.setBankNo(json.getString("bank_no"));
		}
		if (!json.isNull("id_no")) {
			item.setIdNo(json.getString("id_no"));
		}
		if (!json.isNull("phone")) {
			item.setPhone(json.getString("phone"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("user_name")) {
			item.setUserName(json.getString("user_name"));
		}
		return item;
	}
}
