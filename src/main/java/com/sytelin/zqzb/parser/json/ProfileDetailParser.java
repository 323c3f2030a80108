/*
 * Maps a bet reply onto ProfileDetail through profile-named setters, as the class comment lists,
 * reading six optional string keys in one pass.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.ProfileDetail;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bet reply: status goes to hobby, message to signature, balance to education, type to gender, money to province, bet_id to nickname.
 */
public class ProfileDetailParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseProfileDetail(json);
	}

	/**
	 * Setters are called in setter-name order; each key fills one setter, so code reading the
	 * model must go by the key each setter receives here (balance in education, bet_id in
	 * nickname), not by the setter's name.
	 */
	public ProfileDetail parseProfileDetail(JSONObject json) throws JSONException {
		ProfileDetail item = new ProfileDetail();
		if (!json.isNull("balance")) {
			item.setEducation(json.getString("balance"));
		}
		if (!json.isNull("type")) {
			item.setGender(json.getString("type"));
		}
		if (!json.isNull("status")) {
			item.setHobby(json.getString("status"));
		}
		if (!json.isNull("bet_id")) {
			item.setNickname(json.getString("bet_id"));
		}
		if (!json.isNull("money")) {
			item.setProvince(json.getString("money"));
		}
		if (!json.isNull("message")) {
			item.setSignature(json.getString("message"));
		}
		return item;
	}
}
