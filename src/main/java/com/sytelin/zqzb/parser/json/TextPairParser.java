/*
 * Reads share and comment replies into a TextPair, crossing the keys: message becomes first and
 * status becomes second.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TextPair;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share and comment replies: status goes to second, message to first.
 */
public class TextPairParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseTextPair(json);
	}

	/**
	 * Callers checking the result must read the status from getSecond, not getFirst.
	 */
	public TextPair parseTextPair(JSONObject json) throws JSONException {
		TextPair item = new TextPair();
		if (!json.isNull("message")) {
			item.setFirst(json.getString("message"));
		}
		if (!json.isNull("status")) {
			item.setSecond(json.getString("status"));
		}
		return item;
	}
}
