/*
 * Parses a shared plan's detail into a Tournament. It keeps three counts as strings and turns the
 * "data" array of comments into SixText items through parseSixTextList and parseSixText.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.SixText;
import com.sytelin.zqzb.model.Tournament;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared plan detail: counts and the comments under "data".
 */
public class TournamentParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseTournament(json);
	}

	/**
	 * The counts are strings, so an empty or non-numeric count passes through untouched and any
	 * arithmetic on it belongs to the caller.
	 */
	public Tournament parseTournament(JSONObject json) throws JSONException {
		Tournament item = new Tournament();
		if (!json.isNull("comment_count")) {
			item.setCommentCount(json.getString("comment_count"));
		}
		if (!json.isNull("copy_count")) {
			item.setCopyCount(json.getString("copy_count"));
		}
		// Each comment object in data becomes one SixText, in array order; a non-object element
		// throws and the whole detail is lost.
		if (!json.isNull("data")) {
			item.setItems(parseSixTextList(json.getJSONArray("data")));
		}
		if (!json.isNull("share_count")) {
			item.setShareCount(json.getString("share_count"));
		}
		return item;
	}

	public BeanList<SixText> parseSixTextList(JSONArray array) throws JSONException {
		BeanList<SixText> list = new BeanList<SixText>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseSixText(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * All six keys are optional strings; an absent key leaves that setter uncalled.
	 */
	public SixText parseSixText(JSONObject json) throws JSONException {
		SixText item = new SixText();
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		if (!json.isNull("type")) {
			item.setType(json.getString("type"));
		}
		if (!json.isNull("unit")) {
			item.setUnit(json.getString("unit"));
		}
		if (!json.isNull("value")) {
			item.setValue(json.getString("value"));
		}
		return item;
	}
}
