/*
 * Builds a MatchDay from a reply object. The record list is parsed by
 * MatchGroup2Parser.parseMatchRecord2List, so changes to that record format belong there.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchDay;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share hall page: status goes to name, message to code, the plans under "data", read as the search page reads them.
 */
public class MatchDayParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchDay(json);
	}

	public MatchDay parseMatchDay(JSONObject json) throws JSONException {
		MatchDay item = new MatchDay();
		if (!json.isNull("message")) {
			item.setCode(json.getString("message"));
		}
		// Status and message are read whatever data holds, so a reply without data still returns a
		// MatchDay with no records set.
		if (!json.isNull("data")) {
			item.setMatchRecords(new MatchGroup2Parser().parseMatchRecord2List(json.getJSONArray("data")));
		}
		if (!json.isNull("status")) {
			item.setName(json.getString("status"));
		}
		return item;
	}
}
